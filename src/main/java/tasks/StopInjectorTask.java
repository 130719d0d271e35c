package tasks;

import com.belnono.tunnel.service.InjectorService;

/** Stops the injector's tunnel off the main thread. */
public class StopInjectorTask implements Runnable {

    private final InjectorService service;

    public StopInjectorTask(InjectorService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopInjector();
    }
}
