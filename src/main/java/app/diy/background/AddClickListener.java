package app.diy.background;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import event.EventMessage;

/** The app's merged click lambda: case 4 pastes a clipboard row's text into the input field. */
public final class AddClickListener implements View.OnClickListener {
    private final Object owner;
    private final Object data;
    private final int kind;

    public AddClickListener(Object owner, Object data, int kind) {
        this.owner = owner;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 4) {
            EventBus.getDefault().post(new EventMessage(17, data));
        }
    }
}
