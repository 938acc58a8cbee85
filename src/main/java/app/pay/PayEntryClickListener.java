package app.pay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.OrderCallback;

import com.bralevio.v2.model.OrderEntity;

/**
 * The phone pay button of ContributeDialog: opens the order's H5 pay page (codeUrl). The dialog
 * keeps polling the order.
 */
public final class PayEntryClickListener implements View.OnClickListener {
    public final OrderCallback callback;
    public final OrderEntity order;

    public PayEntryClickListener(OrderCallback callback, OrderEntity order) {
        this.callback = callback;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        callback.dialog.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(order.codeUrl)));
    }
}
