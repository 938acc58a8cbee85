/*
 * Handles the order-creation response for ContributeDialog. A failure of any code, or any
 * exception while showing the result, stops the poll timer and falls back to
 * ContributeDialog.loadQrCode. A "self" order only loads codeUrl as an image. Other orders get a
 * generated QR, store orderSn and start the one-second polling that OrderInfoCallback continues.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.net.JsonCallback;
import app.pay.PayEntryClickListener;
import app.qrcode.QrCodeUtils;
import com.bumptech.glide.Glide;
import com.bralevio.v2.model.OrderEntity;

import ok2.ai.R;

public class OrderCallback extends JsonCallback {
    public static final int SUCCESS_CODE = 0;
    public final ContributeDialog dialog;

    public OrderCallback(ContributeDialog dialog, Context context, Class clazz) {
        super(context, clazz);
        this.dialog = dialog;
    }

    @Override
    public void handleFailure(int code, String message) {
        switch (code) {
            default: {
                dialog.pollTimer.stop();
                ContributeDialog.loadQrCode(dialog);
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object t) {
        OrderEntity order = (OrderEntity) t;
        Bitmap bitmap;

        try {

            // The phone pay button appears only for an H5 pay entry; it is hidden otherwise.
            if ("H5".equals(order.payEntry)) {
                dialog.binding.tvPayPhone.setVisibility(View.VISIBLE);
                dialog.binding.tvPayPhone.setOnClickListener(new PayEntryClickListener(this, order));
            } else {
                dialog.binding.tvPayPhone.setVisibility(View.GONE);
            }

            // A "self" order displays codeUrl as an image and never sets orderSn or starts
            // polling.
            if ("self".equals(order.payType)) {
                Glide.with(dialog.context).load(order.codeUrl).into(dialog.binding.ivQrcode);
                dialog.binding.loadingProgress.setVisibility(View.GONE);
            } else {
                dialog.binding.ivPayType.setVisibility(View.VISIBLE);

                // Only "wxpay" and "alipay" change the icon and title; any other type keeps the
                // layout's defaults.
                if ("wxpay".equals(order.payType)) {
                    dialog.binding.ivPayType.setImageResource(R.drawable.ic_wechat);
                    dialog.binding.tvTitle.setText("微信，扫一扫");
                } else if ("alipay".equals(order.payType)) {
                    dialog.binding.ivPayType.setImageResource(R.drawable.ic_alipay);
                    dialog.binding.tvTitle.setText("支付宝，扫一扫");
                }

                // Must be stored before the timer starts, since each tick reads orderSn.
                dialog.orderSn = order.orderSn;

                // codeUrl is encoded into a 600-pixel QR bitmap, which is then shown.
                bitmap = QrCodeUtils.createQrCode(order.codeUrl, 600);
                dialog.binding.ivQrcode.setImageBitmap(bitmap);
                dialog.binding.loadingProgress.setVisibility(View.GONE);
                dialog.pollTimer.start(1000L);
            }
        } catch (Exception e) {
            dialog.pollTimer.stop();
            ContributeDialog.loadQrCode(dialog);
        }
    }
}
