package app.core.groupinvite;

import app.call.signal.ErrorCallback;

import com.lanvedor.invites.ViewGroupInviteActivity;

/**
 * The server turned the join down: the task gets the error code.
 */
public final class JoinFailureCallback implements ErrorCallback {
    private final ViewGroupInviteActivity.JoinGroupTask task;

    public JoinFailureCallback(ViewGroupInviteActivity.JoinGroupTask task) {
        this.task = task;
    }

    @Override
    public void onError(int code) {
        task.resultCode = code;
    }
}
