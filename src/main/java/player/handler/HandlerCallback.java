package player.handler;

import android.os.Handler;
import android.os.Message;

public class HandlerCallback implements Handler.Callback {

    // messages are not handled here
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler pass each message to its own handleMessage.
        return false;
    }
}
