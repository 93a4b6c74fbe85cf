package core.http.dispatch;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 在某一转指定的handler线程中执行
 *
 */
public class HandlerExecutor implements Executor {

    /**
     * Stored for callers; execute does not use it.
     */
    public final Delivery delivery;
    public final Handler handler;

    /**
     * Creates a new instance of the executor.
     *
     * @param handler {@link Handler} to post runnables to.
     */
    public HandlerExecutor(Delivery delivery, Handler handler) {
        this.delivery = delivery;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // Runs the command on the thread of the handler's looper instead of the calling thread.
        handler.post(command);
    }

}
