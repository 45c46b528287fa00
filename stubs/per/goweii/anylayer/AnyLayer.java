/*
 * Stand-in for the dialog library, which no registry serves. show() lays the content view over
 * the activity's content on a full-screen background of the given colour, binds the clicks and
 * then runs the data binder; a tap on the background dismisses it unless that is switched off.
 */
package per.goweii.anylayer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnyLayer {
    private final Activity activity;
    private final Map<Integer, OnLayerClickListener> clickListeners = new LinkedHashMap<>();
    private int contentLayout;
    private boolean cancelableOnTouchOutside = true;
    private int backgroundColor;
    private DataBinder dataBinder;
    private FrameLayout container;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Activity activity) {
        return new AnyLayer(activity);
    }

    public AnyLayer contentView(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer bindData(DataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer onClick(int viewId, OnLayerClickListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId, OnLayerClickListener listener) {
        return onClick(viewId, (layer, view) -> {
            dismiss();
            listener.onClick(layer, view);
        });
    }

    public <V extends View> V getView(int viewId) {
        return container.findViewById(viewId);
    }

    public void show() {
        if (isShow()) {
            return;
        }
        container = new FrameLayout(activity);
        container.setBackgroundColor(backgroundColor);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        View content = LayoutInflater.from(activity).inflate(contentLayout, container, false);
        // Taps on the content itself must not reach the background.
        content.setClickable(true);
        container.addView(content);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (Map.Entry<Integer, OnLayerClickListener> click : clickListeners.entrySet()) {
            container.findViewById(click.getKey()).setOnClickListener(v -> click.getValue().onClick(this, v));
        }
        if (dataBinder != null) {
            dataBinder.bindData(this);
        }
    }

    public boolean isShow() {
        return container != null && container.getParent() != null;
    }

    public void dismiss() {
        if (isShow()) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    public interface DataBinder {
        void bindData(AnyLayer layer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer layer, View view);
    }
}
