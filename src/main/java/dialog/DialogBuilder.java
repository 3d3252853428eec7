/*
 * Wraps a title-less Dialog, plus the window settings that show() applies: gravity, vertical
 * offset, width and animation. The type parameter X lets subclasses keep their own type through
 * the chained setters, each of which casts this to X. setLayout must come before setText, setIcon
 * or bindView, because those look their views up in contentView and would otherwise hit a null
 * view.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

/**
 * A small window over the screen built from a layout: a toast-like note that goes away by itself
 * after setDuration, or a dialog that stays until dismissed. Setters chain until show().
 */
@SuppressWarnings("unchecked")
public class DialogBuilder<X extends DialogBuilder<?>> {

    /**
     * Answers a tap on a view of the window.
     */
    public interface ViewHandler<V extends View> {
        /**
         * The handler also gets the builder, so it can call dismiss() or change other views.
         */
        void bind(DialogBuilder dialog, V view);
    }

    private final Context context;
    private final Dialog dialog;
    private View contentView;
    private int duration;
    /**
     * By default the window is centered with no offset and wraps its content; animStyle 0 keeps
     * the window's own animation.
     */
    private int gravity = Gravity.CENTER;
    private int yOffset;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int animStyle;

    public DialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public X setLayout(@LayoutRes int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // The inflated view is kept so later setters and the timed dismiss can reach it.
        dialog.setContentView(contentView);
        return (X) this;
    }

    /**
     * Closes the window by itself after this many milliseconds; 0 keeps it open.
     */
    public X setDuration(int duration) {
        this.duration = duration;
        return (X) this;
    }

    public X setGravity(int gravity) {
        this.gravity = gravity;
        return (X) this;
    }

    public X setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return (X) this;
    }

    /**
     * The window's width in px, at most the screen's.
     */
    public X setWidth(int width) {
        // Clamped to the display width, so 2000 on a 1080 px wide screen becomes 1080.
        // MATCH_PARENT and WRAP_CONTENT are negative and pass through unchanged.
        this.width = Math.min(width, context.getResources().getDisplayMetrics().widthPixels);
        return (X) this;
    }

    public X setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return (X) this;
    }

    public X setText(int viewId, CharSequence text) {
        ((TextView) contentView.findViewById(viewId)).setText(text);
        return (X) this;
    }

    public X setIcon(int viewId, @DrawableRes int icon) {
        ((ImageView) contentView.findViewById(viewId)).setImageResource(icon);
        return (X) this;
    }

    public <V extends View> X bindView(int viewId, ViewHandler<V> handler) {
        V view = contentView.findViewById(viewId);
        // The click calls the handler with this builder and the view found once here.
        view.setOnClickListener(v -> handler.bind(this, view));
        return (X) this;
    }

    public X show() {
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.y = yOffset;
        params.width = width;
        if (animStyle != 0) {
            params.windowAnimations = animStyle;
        }
        window.setAttributes(params);
        if (duration > 0) {
            // A note: it doesn't hold the screen and leaves by itself
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // The timer is posted on contentView. If the window was closed earlier, the timer does
            // nothing, because dismiss checks isShowing.
            contentView.postDelayed(this::dismiss, duration);
        }
        dialog.show();
        return (X) this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
