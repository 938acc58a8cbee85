/*
 * Runs a payment QR dialog. The constructor posts an order request, and OrderCallback either shows
 * the returned code or falls back to loadQrCode. After a scannable order, pollTimer ticks call the
 * order-info endpoint through OrderInfoCallback, which re-arms the timer until the order reports
 * paid. The timer, orderSn, polling and paid are shared with those callbacks: show() enables
 * polling, and onDismiss disables it and may open the ad dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.cachekey.IntKey;
import app.cachekey.ObjectKey;
import app.cachekey.SignatureCache;
import app.config.AppConfig;
import com.bumptech.glide.load.Key;
import app.util.DeviceIdUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bralevio.v2.databinding.DialogContributeBinding;
import com.bralevio.v2.model.OrderEntity;
import com.bralevio.v2.model.OrderInfoEntity;
import com.bralevio.v2.model.SystemConfig;
import com.bralevio.v2.utils.DelayTimer;
import com.bralevio.v2.utils.UserSession;
import com.lib.net.HttpApi;
import com.ruffian.library.widget.RTextView;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import ok2.ai.R;

public class ContributeDialog extends FullscreenDialog implements DialogInterface.OnDismissListener {
  /**
   * Only the two-argument constructor sets this; the one-argument constructor leaves 0, so
   * onDismiss never offers the ad dialog for that case.
   */
  public int type;
  /**
   * Set by OrderCallback from the order response and read on each poll tick.
   */
  public String orderSn = "";
  /**
   * Gates the poll tick: true from show() until onDismiss, so ticks outside that window send
   * nothing.
   */
  public boolean polling;
  /**
   * Set by OrderInfoCallback before it dismisses, so onDismiss can tell a completed payment from a
   * cancel.
   */
  public boolean paid;
  /**
   * Each tick sends exactly one order-info request and does not re-arm itself; the next tick is
   * scheduled only when OrderInfoCallback sees an unpaid state, so at most one poll is in flight.
   */
  public DelayTimer pollTimer = new DelayTimer(new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (polling) {
        String sn = orderSn;
        OrderInfoCallback callback = new OrderInfoCallback(ContributeDialog.this, context, OrderInfoEntity.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("orderSn", "" + sn);
        HttpApi.get("/api/order/info", map, callback);
      }
    }
  });
  public DialogContributeBinding binding;

  public ContributeDialog(@NonNull Context context) {
    super(context, R.style.dialog_login);
    createOrder();
  }

  @Override
  public View createContentView() {
    // Each required child is looked up in turn, and id is moved to it before the lookup, so the
    // exception names the first missing view; for example, a layout without iv_qrcode reports that
    // ID.
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_contribute, null, false);
    int id = R.id.iv_pay_type;
    ImageView ivPayType = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_pay_type);
    if (ivPayType != null) {
      id = R.id.iv_qrcode;
      ImageView ivQrcode = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_qrcode);
      if (ivQrcode != null) {
        id = R.id.loading_progress;
        ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loading_progress);
        if (loadingProgress != null) {
          id = R.id.tv_pay_phone;
          RTextView tvPayPhone = (RTextView) ViewBindings.findChildViewById(view, R.id.tv_pay_phone);
          if (tvPayPhone != null) {
            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
            if (tvTitle != null) {
              LinearLayout root = (LinearLayout) view;
              binding = new DialogContributeBinding(root, ivPayType, ivQrcode, loadingProgress, tvPayPhone, tvTitle);
              return root;
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  /**
   * Reads binding, so createContentView must already have assigned it before either constructor
   * calls this.
   */
  public final void createOrder() {
    setCanceledOnTouchOutside(true);
    setOnDismissListener(this);

    // The spinner stays visible until OrderCallback or loadQrCode hides it.
    binding.loadingProgress.setVisibility(View.VISIBLE);

    String appId = DeviceIdUtils.getDeviceId();
    String token = UserSession.getToken();

    OrderCallback callback = new OrderCallback(this, context, OrderEntity.class);
    HashMap<String, String> map = new HashMap<>();
    map.put("token", "" + token);
    map.put("did", appId);
    map.put("deviceType", "" + AppConfig.getDeviceType());
    HttpApi.post("/api/order/wxqrcode", map, callback);
  }

  /**
   * Fallback used when the order request fails or its response cannot be shown. Without a
   * configured payQrcode it shows the bundled drawable. Otherwise it loads the configured image,
   * keeps the drawable as its error image and shows the pay-type icon. In both branches the
   * spinner is hidden.
   */
  public static void loadQrCode(ContributeDialog owner) {

    if (null == AppConfig.getSystemConfig() || TextUtils.isEmpty(AppConfig.getSystemConfig().payQrcode)) {
      RequestManager requestManager = Glide.with(owner.context);
      Integer resourceId = R.drawable.ic_qrpay30;
      RequestBuilder drawableBuilder = requestManager.asDrawable();
      RequestBuilder resourceBuilder = drawableBuilder.load(resourceId);
      Context context = owner.context;
      String packageName = context.getPackageName();

      // Cache key derived from the app version, created once per package
      Key versionKey = (Key) ((ConcurrentHashMap) SignatureCache.signatureCache).get(packageName);
      // putIfAbsent keeps whichever key was stored first if two callers race, so every load for
      // this package shares one key.
      if (versionKey == null) {
        PackageInfo packageInfo;
        try {
          packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
          Log.e("AppVersionSignature",
              "Cannot resolve info for" + context.getPackageName(), e);
          packageInfo = null;
        }
        // Without package info a random UUID is used; it is cached with the rest, so it stays
        // stable for the life of the cache.
        String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
        versionKey = new ObjectKey(version);
        Key existingKey = (Key) ((ConcurrentHashMap) SignatureCache.signatureCache).putIfAbsent(packageName, versionKey);
        if (existingKey != null) {
          versionKey = existingKey;
        }
      }

      // uiMode masked with UI_MODE_NIGHT_MASK (0x30), so the Glide signature differs between light
      // and dark mode and a cached image from the other mode is not reused.
      int nightMode = context.getResources().getConfiguration().uiMode & 0x30;
      IntKey resourceKey = new IntKey(nightMode, versionKey);
      resourceBuilder.apply((RequestOptions) new RequestOptions().signature(resourceKey)).into(owner.binding.ivQrcode);
    } else {
      ((RequestBuilder) Glide.with(owner.context).load(AppConfig.getSystemConfig().payQrcode).error(R.drawable.ic_qrpay30))
          .into(owner.binding.ivQrcode);

      owner.binding.ivPayType.setVisibility(View.VISIBLE);

      // Only 1 and 2 choose an icon; any other payType leaves the image view showing whatever it
      // already had.
      if (AppConfig.getSystemConfig().payType == 1) {
        owner.binding.ivPayType.setImageResource(R.drawable.ic_wechat);
      } else if (AppConfig.getSystemConfig().payType == 2) {
        owner.binding.ivPayType.setImageResource(R.drawable.ic_alipay);
      }
    }

    owner.binding.loadingProgress.setVisibility(View.GONE);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Clearing polling makes any tick still queued, or re-armed by a late response, send nothing.
    polling = false;
    pollTimer.stop();

    SystemConfig config = AppConfig.getSystemConfig();

    // The ad dialog appears only for a dialog built with type 1 that closed unpaid while the
    // system config asks for it.
    if (!paid && type == 1 && null != config && config.showAdDialog) {
      new AdStatusDialog(context, 1).show();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
    // Any key closes the dialog, and onDismiss then stops polling.
    dismiss();
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void show() {
    super.show();
    // Set after super.show(); a timer tick firing before this sends no request and schedules no
    // further tick.
    polling = true;
  }

  public ContributeDialog(@NonNull Context context, int type) {
    super(context, R.style.dialog_login);
    this.type = type;
    // Same setup as the one-argument constructor, with type recorded first so onDismiss can see
    // it.
    createOrder();
  }
}
