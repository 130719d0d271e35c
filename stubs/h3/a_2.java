// Stand-in for the outside zip library's archive: hands on to net.lingala.zip4j.
package h3;

import java.io.File;
import java.io.IOException;

import n3.k_2;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import p3.l_2;

public class a_2 {

    private final ZipFile zipFile;
    /** The archive's model, once read by f(). */
    public l_2 c;

    public a_2(File file) {
        zipFile = new ZipFile(file);
    }

    /** Reads the archive. */
    public void f() throws IOException {
        c = new l_2(zipFile.getFileHeaders());
    }

    /** Opens an entry. */
    public k_2 d(FileHeader header) throws IOException {
        return new k_2(zipFile.getInputStream(header));
    }

    /** Removes an entry. */
    public void g(String fileName) throws IOException {
        zipFile.removeFile(fileName);
    }

    /** Adds a file as an entry. */
    public void a(File file) throws IOException {
        zipFile.addFile(file);
    }
}
