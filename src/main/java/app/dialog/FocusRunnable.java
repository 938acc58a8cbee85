/*
 * Moves focus to one of a SystemTipsDialog's buttons when run, and SystemTipsDialog posts it with
 * a delay after hiding the other button. Kind 0 picks tvLeft and any other kind picks tvRight.
 */
package app.dialog;

public final class FocusRunnable implements Runnable {
    public final int kind;
    public final SystemTipsDialog owner;

    public FocusRunnable(SystemTipsDialog systemTipsDialog, int kind) {
        this.kind = kind;
        this.owner = systemTipsDialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.binding.tvLeft.requestFocus();
                return;
            default:
                this.owner.binding.tvRight.requestFocus();
                return;
        }
    }
}
