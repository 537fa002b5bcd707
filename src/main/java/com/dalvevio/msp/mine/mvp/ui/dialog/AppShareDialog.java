package com.dalvevio.msp.mine.mvp.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.route.RouteUtil;
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterListener;
import com.dalvevio.msp.mine.R;
import com.dalvevio.msp.mine.R2;
import com.calvatra.arms.base.BaseDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The app's share card (settings, client QR code row): a QR code of the app-share link that the
 * app parameters carry (app_share), and a share button that opens that route.
 */
public class AppShareDialog extends BaseDialogFragment {
    private static final int QR_SIZE = 480;

    @BindView(R2.id.iv_qr_code)
    ImageView ivQrCode;

    private EbizRoute shareRoute;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.mine_dialog_app_share;
    }

    @Override
    public void initData() {
        RouteManager.getInstance().getAppParameterService().fetchAppParameter(getActivity(), true, false,
                new AppParameterListener() {
                    @Override
                    public void getAppParameterSuccess(AppParameter appParameter) {
                        showShareRoute(RouteUtil.parseRoute(appParameter.getApp_share()));
                    }

                    @Override
                    public void getAppParameterFailure(Throwable throwable) {
                        RxHttpHelper.handleError(throwable);
                    }
                });
    }

    private void showShareRoute(EbizRoute route) {
        shareRoute = route;
        if (ivQrCode == null || route == null || route.getExtra() == null || route.getExtra().getUrl() == null) {
            return;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(route.getExtra().getUrl(), BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ivQrCode.setImageBitmap(Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565));
        } catch (WriterException e) {
            RxHttpHelper.handleError(e);
        }
    }

    /** Share button: hands the app-share route on (flag "share" opens the WeChat share). */
    public void onViewClicked() {
        android.content.Context activity = getActivity();
        dismiss();
        RouteManager.getInstance().navigation(activity, shareRoute);
    }
}
