/*
 * Shows a purchase sheet in which the user picks how many draw numbers of one product to buy, and
 * optionally when the draw value is taken. The quantity lives only as text in countEdit. The plus
 * and minus controls, the four quick-fill buttons and typing all rewrite that text, and the
 * TextWatcher turns it into the progress bar and percent label. When time choice is on, a
 * once-per-second timer reads selectedTimeIndex and timeOptions to show the expected time. The
 * confirm button reads the same index, so dismiss() must run to dispose that timer. Confirm checks
 * the quantity against the product's sale condition, its total and the user's balance before one
 * listener callback is made.
 */
package com.quatelio.shop.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import utils.AmountFormatter;
import utils.DateUtils;
import utils.ImageLoader;
import utils.StringUtils;
import utils.ToastUtils;

import com.quatelio.shop.R;
import com.quatelio.shop.entity.DrawProductDetailBean;
import com.quatelio.shop.entity.DrawTimeChooseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import razerdp.basepopup.BasePopupWindow;

import user.UserManager;
import io.reactivex.Observable;

public class BuyProductPopup extends BasePopupWindow {

    public ConstraintLayout closeLayout;
    public TextView getCloudButton;
    public ConstraintLayout countBox;
    /**
     * Starts at 0, so the timer and a timed confirm use the first option until a time tab is
     * tapped; it indexes timeOptions and is only set to values 0 to 4.
     */
    public int selectedTimeIndex;  // 0=3分钟后, 1=5分钟后, 2=10分钟后, 3=15分钟后, 4=30分钟后
    /**
     * Filled only when time choice is shown; with noTimeSelection it stays empty, and only the
     * untimed confirm path runs, which never indexes it.
     */
    public List<DrawTimeChooseBean> timeOptions = new ArrayList<>();
    /**
     * Stays null when noTimeSelection is true, which is why dismiss() checks it.
     */
    public Disposable timerDisposable;
    public Context context;
    public EditText countEdit;
    public TextView quarterButton;
    public TextView halfButton;
    public TextView allButton;
    public TextView productName;
    public ImageView thumbImage;
    public ConstraintLayout plusButton;
    public SeekBar progressBar;
    public TextView percentText;
    public TextView drawHint;
    public TextView drawTimeLabel;  // 预计取值时间标签
    public TextView confirmButton;
    public TextView twelfthButton;
    /**
     * Replaced in the constructor by the product's sale condition; it is the floor for the minus
     * control and the fallback when the box is empty.
     */
    public String minCount = "1";

    /**
     * surplusNum sizes the quick-fill buttons and the "all" value; noTimeSelection hides the time
     * area and picks onConfirm over onConfirmTimed.
     */
    public BuyProductPopup(Context context, boolean noTimeSelection, int surplusNum, DrawProductDetailBean entity, BuyProductListener listener) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_buy_product);
        // The field is what updateTimeTabs reads; the click handlers in this constructor use the
        // parameter of the same name.
        this.listener = listener;
        // 设置弹窗内容
        TextView titleName = findViewById(R.id.title_name);

        closeLayout = findViewById(R.id.close);
        getCloudButton = findViewById(R.id.btn_submit);
        countBox = findViewById(R.id.count_box);
        plusButton = findViewById(R.id.btn_jia);
        countEdit = findViewById(R.id.count_edit);
        twelfthButton = findViewById(R.id.btn_1_3);
        quarterButton = findViewById(R.id.btn_1_4);
        halfButton = findViewById(R.id.btn_1_2);
        allButton = findViewById(R.id.btn_all);
        thumbImage = findViewById(R.id.img_thumb);
        productName = findViewById(R.id.buy_name);

        remainingTip = findViewById(R.id.tv_buy_number);
        minCountTip = findViewById(R.id.tv_min);
        drawHint = findViewById(R.id.draw_hint);
        // 预计取值时间区域（弹窗内一个区域的布局）
        timeSection = findViewById(R.id.time_section);
        drawTimeLabel = findViewById(R.id.tv_draw_time);
        time0Button = findViewById(R.id.time_0);
        time0Button.setOnClickListener(v -> selectTime0(v));
        time1Button = findViewById(R.id.time_1);
        time1Button.setOnClickListener(v -> selectTime1(v));
        time2Button = findViewById(R.id.time_2);
        time2Button.setOnClickListener(v -> selectTime2(v));
        time3Button = findViewById(R.id.time_3);
        time3Button.setOnClickListener(v -> selectTime3(v));
        time4Button = findViewById(R.id.time_4);
        time4Button.setOnClickListener(v -> selectTime4(v));
        TextView purchaseLabel = findViewById(R.id.tv_purchase);
        confirmButton = findViewById(R.id.btn_confirm);
        ownedCountText = findViewById(R.id.tv_min_amount);
        ConstraintLayout background = findViewById(R.id.bg);
        progressBar = findViewById(R.id.progress_bar);
        percentText = findViewById(R.id.tv_percent);

        minCount = String.valueOf(entity.getSaleCondition());
        // Example: sale condition 5 and total 200 give 5 * 1.0 / 200 * 100 = 2.5, so the bar gets
        // 2 after the int cast and the label is built from 2.5.
        float p = (Integer.parseInt(minCount) * 1.0f / entity.getTotalNumber() * 100);
        productDetail = entity;
        progressBar.setProgress((int) p);
        percentText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
        remainingTip.setText("剩余" + surplusNum + "个抽奖号码");
        minCountTip.setText("(" + context.getString(R.string.one_area_buy_min) + productDetail.getSaleCondition() + "个)");
        productName.setText(entity.getName());
        ownedCountText.setText("您有" + UserManager.getInstance().getBalance());
        // Set before the TextWatcher is attached below, so this first value does not run
        // afterTextChanged; the bar was already set from the same number.
        countEdit.setText(minCount);
        if (!StringUtils.isEmpty(productDetail.getThumb())) {
            ImageLoader.load(context, productDetail.getThumb(), thumbImage);
        }
        plusButton.setOnClickListener(v -> increaseCount(v)); // 增加购买数量
        countBox.setOnClickListener(v -> decreaseCount(v)); // 减少购买数量

        // Calls onGetCloud and closes only when a listener was given. Without one, this button does
        // nothing.
        getCloudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGetCloud();
                    dismiss();
                }
            }
        });

        // Integer division; for example surplusNum 30 gives 2, 7 and 15, while surplusNum 3 hides
        // the twelfth and quarter buttons and shows 1 on half. The "all" button is never hidden.
        int twelfthNum = surplusNum / 12;
        if (twelfthNum > 0) {
            twelfthButton.setText(String.valueOf(twelfthNum));
        } else {
            twelfthButton.setVisibility(View.GONE);
        }
        int quarterNum = surplusNum / 4;
        if (quarterNum > 0) {
            quarterButton.setText(String.valueOf(quarterNum));
        } else {
            quarterButton.setVisibility(View.GONE);
        }
        int halfNum = surplusNum / 2;
        if (halfNum > 0) {
            halfButton.setText(String.valueOf(halfNum));
        } else {
            halfButton.setVisibility(View.GONE);
        }
        allButton.setText("全部");
        // These fill methods copy the button's own text, so they enter the numbers computed above.
        twelfthButton.setOnClickListener(v -> fillTwelfthQuantity(entity, v));
        quarterButton.setOnClickListener(v -> fillQuarterQuantity(entity, v));
        halfButton.setOnClickListener(v -> fillHalfQuantity(entity, v));
        allButton.setOnClickListener(v -> fillAllQuantity(surplusNum, entity, v));

        closeLayout.setOnClickListener(v -> dismissPopup(v));


        //输入框改变输入键盘获取数值
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stays 0 for an empty box, so clearing the text resets the bar and label to zero.
                float percent = 0;
                // An empty box, or a count at or below minCount, gets one background, and a count
                // above it gets the other; with minCount 5, "5" and "6" differ.
                if ("".equals(s.toString().trim())) {
                    countBox.setBackgroundResource(R.drawable.btn_strock_ff00c16e);
                } else if (Integer.parseInt(countEdit.getEditableText().toString().trim()) > Integer.parseInt(minCount)) {
                    countBox.setBackgroundResource(R.drawable.btn_stroke_ff00c16e);
                } else {
                    countBox.setBackgroundResource(R.drawable.btn_strock_ff00c16e);
                }
                if (s.toString().length() > 0) {
                    percent = (Integer.parseInt(s.toString().trim()) * 1.0f / entity.getTotalNumber() * 100);
                    // Capped so a typed count above the total still shows full; for example 250 of
                    // 200 gives 125, shown as 100.
                    percent = Math.min(percent, 100);
                }

                progressBar.setProgress((int) percent);
                percentText.setText(AmountFormatter.format(String.valueOf(percent)) + "%");
                // Keeps the caret after the last digit, also after a button or adjustCount rewrote
                // the text.
                countEdit.setSelection(countEdit.getEditableText().toString().length());
            }
        });

        // 预计取值时间选项与倒计时；noTimeSelection 为 true 时隐藏该区域
        if (!noTimeSelection) {
            long now = System.currentTimeMillis();
            // Each option carries the tab label, the minutes string sent to onConfirmTimed and the
            // offset in milliseconds; 3 * 60 * 1000 is 180000.
            timeOptions.add(new DrawTimeChooseBean("3分钟后", "3", 3 * 60 * 1000L));
            timeOptions.add(new DrawTimeChooseBean("5分钟后", "5", 5 * 60 * 1000L));
            timeOptions.add(new DrawTimeChooseBean("10分钟后", "10", 10 * 60 * 1000L));
            timeOptions.add(new DrawTimeChooseBean("15分钟后", "15", 15 * 60 * 1000L));
            timeOptions.add(new DrawTimeChooseBean("30分钟后", "30", 30 * 60 * 1000L));
            // The callback recomputes the target from the current clock and the current selection
            // each time it runs. A tab change therefore shows on the next run. The result is kept
            // so dismiss() can dispose it.
            timerDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) {
                            long current = System.currentTimeMillis();
                            // Example: at 10:00:00 with index 1 the label shows 10:05:00, and the
                            // shown time moves forward with the clock.
                            long targetTime = current + timeOptions.get(selectedTimeIndex).getExtraTime();
                            drawTimeLabel.setText("预计取值时间：" + DateUtils.format(targetTime, "HH:mm:ss"));
                        }
                    });
        } else {
            // Also hides the ll_buy view, so every part of the time area is gone in untimed mode.
            findViewById(R.id.ll_buy).setVisibility(View.GONE);
            drawHint.setVisibility(View.GONE);
            timeSection.setVisibility(View.GONE);
            drawTimeLabel.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, tapping confirm does nothing: no check, no toast and no
                // dismiss.
                if (listener != null) {
                    // Checks run in this order: empty, below the sale condition, above the total,
                    // then balance. Example with minimum 5, total 200 and balance 50: "3" shows
                    // the minimum toast, "250" the maximum, "60" the balance toast, and "40"
                    // passes.
                    String quantity = countEdit.getEditableText().toString();
                    String checkAmountInfo = "";
                    if(quantity.length() == 0){
                        checkAmountInfo = "购买数量至少为" + entity.getSaleCondition() + "个";
                        ToastUtils.show(checkAmountInfo);
                    }else if (Integer.parseInt(quantity) >= entity.getSaleCondition()) {
                        if (Integer.parseInt(quantity) > entity.getTotalNumber()) {
                            checkAmountInfo = "购买数量最多为" + entity.getTotalNumber() + "个";
                            ToastUtils.show(checkAmountInfo);
                        } else {
                            // The balance is parsed with Long.valueOf and compared with the
                            // quantity; the popup stays open on failure so the user can fix the
                            // count.
                            if (Long.valueOf(UserManager.getInstance().getBalance()) >= Integer.parseInt(quantity)) {
                                // Dismissing first also disposes the timer; the quantity is then
                                // read again from countEdit, which still holds it.
                                dismiss();
                                if(noTimeSelection){
                                    listener.onConfirm(countEdit.getEditableText().toString());
                                }else{
                                    listener.onConfirmTimed(countEdit.getEditableText().toString(), timeOptions.get(selectedTimeIndex).getMinutes());
                                }
                            } else {
                                ToastUtils.show("云朵不足，请先获取云朵");
                            }
                        }
                    } else {
                        checkAmountInfo = "购买数量至少为" + entity.getSaleCondition() + "个";
                        ToastUtils.show(checkAmountInfo);
                    }
                }
            }
        });
    }

    // 快捷按量填充
    private void fillTwelfthQuantity(DrawProductDetailBean entity, View v) {
        // Setting the text already ran the watcher; the lines below set the bar and label again
        // from the button's number.
        countEdit.setText(twelfthButton.getText());
        updateQuantityTabs(0);
        float p = (Integer.parseInt(twelfthButton.getText().toString()) * 1.0f / entity.getTotalNumber() * 100);
        progressBar.setProgress((int) p);
        percentText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
    }

    private void fillQuarterQuantity(DrawProductDetailBean entity, View v) {
        countEdit.setText(quarterButton.getText());
        updateQuantityTabs(1);
        float p = (Integer.parseInt(quarterButton.getText().toString()) * 1.0f / entity.getTotalNumber() * 100);
        progressBar.setProgress((int) p);
        percentText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
    }

    private void fillHalfQuantity(DrawProductDetailBean entity, View v) {
        countEdit.setText(halfButton.getText());
        updateQuantityTabs(2);
        float p = (Integer.parseInt(halfButton.getText().toString()) * 1.0f / entity.getTotalNumber() * 100);
        progressBar.setProgress((int) p);
        percentText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
    }

    private void fillAllQuantity(int surplusNum, DrawProductDetailBean entity, View v) {
        // Uses surplusNum directly, because this button's text is a label and not a number.
        countEdit.setText(String.valueOf(surplusNum));
        updateQuantityTabs(3);
        float p = (surplusNum * 1.0f / entity.getTotalNumber() * 100);
        progressBar.setProgress((int) p);
        percentText.setText(AmountFormatter.format(String.valueOf(p)) + "%");
    }

    private void increaseCount(View v) {
        // adjustCount treats 1 as increase and any other code as decrease.
        adjustCount(1);
    }

    private void decreaseCount(View v) {
        adjustCount(2);
    }

    private void dismissPopup(View v) {
        dismiss();
    }

    public void setOnRuleClickListener(View.OnClickListener listener) {
        // Looked up through the content view; the given listener replaces any earlier one on
        // tv_rule.
        getContentView().findViewById(R.id.tv_rule).setOnClickListener(listener);
    }

    /**
     * The parent closes first. The timer is disposed only when the draw-time section was set up.
     */
    @Override
    public void dismiss() {
        // After this, the ticking label stops updating, so the popup should not be shown again
        // expecting a live time.
        super.dismiss();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    private void selectTime0(View v) {
        selectedTimeIndex = 0;
        updateTimeTabs(0);
    }

    private void selectTime1(View v) {
        selectedTimeIndex = 1;
        updateTimeTabs(1);
    }

    private void selectTime2(View v) {
        selectedTimeIndex = 2;
        updateTimeTabs(2);
    }

    private void selectTime3(View v) {
        selectedTimeIndex = 3;
        updateTimeTabs(3);
    }

    private void selectTime4(View v) {
        selectedTimeIndex = 4;
        updateTimeTabs(4);
    }

    /**
     * The new text runs the TextWatcher, which updates the bar. Example with minCount 5:
     * decreasing "8" gives "7", decreasing "5" stays "5", and an empty box counts as 5, so
     * increase gives "6". Increase has no upper bound here; confirm checks the total.
     */
    public final void adjustCount(int code) {
        String text = countEdit.getEditableText().toString().trim();
        int count = Integer.parseInt(text == null || "".equals(text) ? minCount : text);
        String newText = "";
        if (code == 1) {
            newText = String.valueOf(count + 1);
        } else {
            if (count <= Integer.parseInt(minCount)) {
                newText = minCount;
            } else {
                newText = String.valueOf(count - 1);
            }
        }
        countEdit.setText(newText);
    }

    /**
     * Resets all four quick-fill buttons, then highlights the one at index 0 to 3; any other index
     * returns with none highlighted.
     */
    public final void updateQuantityTabs(int index) {
        twelfthButton.setBackgroundResource(R.drawable.fill_tag);
        twelfthButton.setTextColor(context.getResources().getColor(R.color.text1));
        quarterButton.setBackgroundResource(R.drawable.fill_tag);
        quarterButton.setTextColor(context.getResources().getColor(R.color.text1));
        halfButton.setBackgroundResource(R.drawable.fill_tag);
        halfButton.setTextColor(context.getResources().getColor(R.color.text1));
        allButton.setBackgroundResource(R.drawable.fill_tag);
        allButton.setTextColor(context.getResources().getColor(R.color.text1));
        TextView selected = null;
        if (index == 0) {
            twelfthButton.setBackgroundResource(R.drawable.theme_tag);
            selected = twelfthButton;
        } else if (index == 1) {
            quarterButton.setBackgroundResource(R.drawable.theme_tag);
            selected = quarterButton;
        } else if (index == 2) {
            halfButton.setBackgroundResource(R.drawable.theme_tag);
            selected = halfButton;
        } else if (index == 3) {
            allButton.setBackgroundResource(R.drawable.theme_tag);
            selected = allButton;
        } else {
            return;
        }
        // Reached only for a valid index, so selected is never null here.
        selected.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Resets all five time tabs, then highlights the one matching index. No tab is highlighted for
     * an index outside 0 to 4, yet the listener is still told.
     */
    public final void updateTimeTabs(int index) {
        time0Button.setBackgroundResource(R.drawable.fill_tag2);
        time0Button.setTextColor(context.getResources().getColor(R.color.text_color));
        time1Button.setBackgroundResource(R.drawable.fill_tag2);
        time1Button.setTextColor(context.getResources().getColor(R.color.text_color));
        time2Button.setBackgroundResource(R.drawable.fill_tag2);
        time2Button.setTextColor(context.getResources().getColor(R.color.text_color));
        time3Button.setBackgroundResource(R.drawable.fill_tag2);
        time3Button.setTextColor(context.getResources().getColor(R.color.text_color));
        time4Button.setBackgroundResource(R.drawable.fill_tag2);
        time4Button.setTextColor(context.getResources().getColor(R.color.text_color));

        TextView selected = null;
        if (index == 0) {
            time0Button.setBackgroundResource(R.drawable.theme_tag2);
            selected = time0Button;
            selected.setTextColor(context.getResources().getColor(R.color.white));
        }
        else if (index == 1) {
            time1Button.setBackgroundResource(R.drawable.theme_tag2);
            selected = time1Button;
            selected.setTextColor(context.getResources().getColor(R.color.white));
        } else if (index == 2) {
            time2Button.setBackgroundResource(R.drawable.theme_tag2);
            selected = time2Button;
            selected.setTextColor(context.getResources().getColor(R.color.white));
        } else if (index == 3) {
            time3Button.setBackgroundResource(R.drawable.theme_tag2);
            selected = time3Button;
            selected.setTextColor(context.getResources().getColor(R.color.white));
        } else if (index == 4) {
            time4Button.setBackgroundResource(R.drawable.theme_tag2);
            selected = time4Button;
            selected.setTextColor(context.getResources().getColor(R.color.white));
        }
        // 时间选项切换时回调通知
        if (listener != null) {
            listener.onOptionChanged();
        }
    }

    /**
     * onGetCloud comes from the get-cloud link. onConfirm is used when there is no time choice, and
     * onConfirmTimed otherwise. onOptionChanged is called after each time tab change.
     */
    public interface BuyProductListener {
        void onConfirm(String quantity); // 处理购买数量

        void onGetCloud();

        void onConfirmTimed(String quantity, String minutes); // 分钟后（带取值时间）购买

        void onOptionChanged(); // 时间选项切换时回调
    }

    /**
     * May be null; every call site checks it first.
     */
    public BuyProductListener listener;
    /**
     * The product passed to the constructor; it supplies the thumb and the minimum text.
     */
    public DrawProductDetailBean productDetail;
    /**
     * Hidden together with the label and hint when noTimeSelection is true.
     */
    public ConstraintLayout timeSection;
    public TextView time0Button;
    public TextView time1Button;
    public TextView time2Button;
    public TextView time3Button;
    public TextView time4Button;
    /**
     * Shows the balance read once at construction; it is not refreshed while the popup is open.
     */
    public TextView ownedCountText;
    public TextView remainingTip;
    public TextView minCountTip;
}
