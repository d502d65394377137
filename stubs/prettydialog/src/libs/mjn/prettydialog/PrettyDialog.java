// Stand-in for the PrettyDialog library (libs.mjn.prettydialog), which no registry serves; only
// the members the app calls, written from its callers. It wraps a plain android Dialog rather than
// extending one, so setCancelable returns the PrettyDialog and can sit inside a call chain.
package libs.mjn.prettydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the whole dialog in code as a vertical column: an icon, then a bold title and a message
 * that stay hidden until given non-empty text, then one full-width button per addButton call,
 * added below in call order. Each setter returns this for chaining, and show sets the window width
 * only after the dialog is shown.
 */
public class PrettyDialog {
    private final Context context;
    private final Dialog dialog;
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;

    public PrettyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(dp(20), dp(20), dp(20), dp(20));
        content.setBackgroundColor(color(R.color.pdlg_color_white));
        icon = new ImageView(context);
        icon.setImageResource(R.drawable.pdlg_icon_info);
        content.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
        title = text(18, R.color.pdlg_color_black);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        message = text(15, R.color.pdlg_color_gray);
        dialog.setContentView(content);
    }

    public PrettyDialog setTitle(String text) {
        return showText(title, text);
    }

    public PrettyDialog setMessage(String text) {
        return showText(message, text);
    }

    public PrettyDialog setIcon(Integer drawable) {
        icon.setImageResource(drawable);
        return this;
    }

    public PrettyDialog setIconTint(Integer colorRes) {
        icon.setColorFilter(color(colorRes), PorterDuff.Mode.SRC_IN);
        return this;
    }

    public PrettyDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PrettyDialog addButton(String text, Integer textColor, Integer backgroundColor,
            final PrettyDialogCallback callback) {
        Button button = new Button(context);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(color(textColor));
        GradientDrawable background = new GradientDrawable();
        background.setColor(color(backgroundColor));
        background.setCornerRadius(dp(6));
        button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onClick();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(10);
        content.addView(button, params);
        return this;
    }

    /** Shows the dialog as wide as the screen less a margin, so its texts and buttons show whole. */
    public void show() {
        dialog.show();
        dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels - dp(48),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private PrettyDialog showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    private TextView text(int sp, int colorRes) {
        TextView view = new TextView(context);
        view.setTextSize(sp);
        view.setTextColor(color(colorRes));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(8), 0, 0);
        view.setVisibility(View.GONE);
        content.addView(view);
        return view;
    }

    private int color(int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
