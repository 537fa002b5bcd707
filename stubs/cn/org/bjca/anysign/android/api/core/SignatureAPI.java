// Stand-in for BJCA AnySign's SignatureAPI (vendor SDK, not served): signature and comment pads with their results.
// It has no BJCA certificate, so it builds no encrypted evidence package: genSignRequest() gives null.
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;

public class SignatureAPI {

    private final Activity activity;
    private String channel;
    private OriginalContent content;
    private final SparseArray<SignatureObj> signatures = new SparseArray<>();
    private final SparseArray<CommentObj> comments = new SparseArray<>();
    private final SparseArray<Bitmap> signed = new SparseArray<>();
    private OnSignatureResultListener listener;
    private Dialog dialog;

    public SignatureAPI(Activity activity) {
        this.activity = activity;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int setOrigialContent(OriginalContent content) {
        if (content == null || TextUtils.isEmpty(content.woNo)) {
            return 31000301;
        }
        this.content = content;
        return 0;
    }

    public int addSignatureObj(SignatureObj signatureObj) {
        int check = checkObj(signatureObj.Signer, signatureObj.SignRule);
        if (check == 0) {
            signatureObj.api = this;
            signatures.put(signatureObj.cid, signatureObj);
        }
        return check;
    }

    public int addCommentObj(CommentObj commentObj) {
        int check = checkObj(commentObj.Signer, commentObj.SignRule);
        if (check == 0) {
            commentObj.api = this;
            comments.put(commentObj.cid, commentObj);
        }
        return check;
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.listener = listener;
    }

    public int showSignatureDialog(int index) {
        int ready = checkShow();
        if (ready != 0) {
            return ready;
        }
        SignatureObj signatureObj = signatures.get(index);
        if (signatureObj == null) {
            return 31000406;
        }
        BJCAAnySignAbsSingleInputApi pad = signatureObj.customSignature;
        if (pad == null) {
            // The plain pad ignores the object's size, recognition (isdistinguish) and recording
            // settings: it is always a title, a white drawing area and three buttons. The real
            // SDK's pad applies those settings.
            pad = plainPad(signatureObj, signatureObj.title);
        }
        pad.showSignatureDialog();
        show(pad.getMySingleView());
        return 0;
    }

    public int showCommentDialog(int index) {
        int ready = checkShow();
        if (ready != 0) {
            return ready;
        }
        CommentObj commentObj = comments.get(index);
        if (commentObj == null) {
            return 31000406;
        }
        // The comment pad likewise ignores mass_dlg_type, the words-per-line and cell size
        // settings and isdistinguish. It shows the commitment text only as a title above a single
        // free drawing area, rather than a laid-out pad for copying the text.
        BJCAAnySignAbsSingleInputApi pad = plainPad(commentObj, commentObj.commitment);
        pad.showSignatureDialog();
        show(pad.getMySingleView());
        return 0;
    }

    /** 0 once every required signature pad has a result. */
    public int isReadyToGen() {
        for (int i = 0; i < signatures.size(); i++) {
            if (signatures.valueAt(i).nessesary && signed.get(signatures.keyAt(i)) == null) {
                return 31000406;
            }
        }
        return 0;
    }

    /** The encrypted evidence package needs BJCA's certificate, which this stand-in does not have. */
    public Object genSignRequest() {
        return null;
    }

    public void resetAPI() {
        signed.clear();
        dismissDialog();
    }

    public void onSingleInputConfirmed(SignatureType type, int index, Bitmap image) {
        if (type == SignatureType.SIGN_TYPE_SIGN) {
            signed.put(index, image);
        }
        dismissDialog();
        if (listener != null) {
            listener.onSignResult(new SignResult(image, type, index));
        }
    }

    public void onSingleInputCancelled(SignatureType type, int index) {
        dismissDialog();
        if (listener != null) {
            listener.onCancel(index, type);
        }
    }

    private int checkObj(Signer signer, Object rule) {
        if (signer == null) {
            return 31000401;
        }
        if (rule == null) {
            return 31000402;
        }
        return 0;
    }

    private int checkShow() {
        if (TextUtils.isEmpty(channel)) {
            return 31000202;
        }
        if (content == null) {
            return 31000301;
        }
        if (dialog != null && dialog.isShowing()) {
            return 31000403;
        }
        return 0;
    }

    private void show(View padView) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(padView);
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /** A pad with a title, the drawing area and 确定 / 清除 / 取消. */
    private BJCAAnySignAbsSingleInputApi plainPad(Object writeObj, String title) {
        try {
            return new BJCAAnySignAbsSingleInputApi(activity, writeObj) {
                private LinearLayout view;

                @Override
                public View getMySingleView() {
                    return view;
                }

                @Override
                public void showSignatureDialog() {
                    view = new LinearLayout(activity);
                    view.setOrientation(LinearLayout.VERTICAL);
                    TextView titleView = new TextView(activity);
                    titleView.setText(title);
                    view.addView(titleView);
                    view.addView(getDoodleView());
                    addButton("确定", v -> {
                        if (isDrawn()) {
                            view.removeView(getDoodleView());
                            confirm();
                        }
                    });
                    addButton("清除", v -> dismiss());
                    addButton("取消", v -> {
                        view.removeView(getDoodleView());
                        cancel();
                    });
                }

                private void addButton(String text, View.OnClickListener onClick) {
                    Button button = new Button(activity);
                    button.setText(text);
                    button.setOnClickListener(onClick);
                    view.addView(button);
                }
            };
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
