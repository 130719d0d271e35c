package adapters;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import security.StringDecoder;

/** Shows each profile by its name; its items are the profiles' JSONObjects. */
public class ProfileAdapter extends NamedItemAdapter<JSONObject> {

    public ProfileAdapter(Context context, ArrayList<JSONObject> profiles) {
        super(context, profiles);
    }

    @Override
    String nameOf(JSONObject profile) {
        return profile.optString(StringDecoder.decode("", ""));
    }
}
