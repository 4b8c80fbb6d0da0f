/*
 * Base list screen for pay option selection, with an amount label and a vertical list that has an
 * empty state. After the parent inflates the selection layout, initViews binds the list, the empty
 * view, the amount label and the title. Subclasses supply only the empty-state text.
 */
package app.pay.base2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.widget.EmptyRecyclerView;

import app.resources.ResLayoutPanCard;
import app.resources.ResourceIds;
import app.resources.ViewIds;

public abstract class SelectionActivity<E extends HeaderListData> extends BasePayActivity {

    public TextView amountView;
    public EmptyRecyclerView recyclerView;


    @Override
    public int getLayoutId() {
        return ResLayoutPanCard.nemo_pay_act_selection;
    }


    /**
     * A null or empty amount leaves the label's current text unchanged.
     */
    public void setAmount(String formattedAmount) {
        if (this.amountView != null)
            if (!TextUtils.isEmpty(formattedAmount)) {
                this.amountView.setText(formattedAmount);
            }
    }

    public abstract int getEmptyTextRes();

    public void initViews() {
        recyclerView = (EmptyRecyclerView) findViewById(ViewIds.recyclerView);
        View emptyView = findViewById(ViewIds.pay_layout_empty);
        ((TextView) findViewById(ViewIds.pay_iv_empty)).setText(getEmptyTextRes());
        amountView = (TextView) findViewById(ViewIds.pay_tv_amount);

        setTitleRes(ResourceIds.pay_native_title);

        // 设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Hands the empty-state layout to the list so it has something to show when there are no
        // rows.
        recyclerView.setEmptyView(emptyView);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run after super.onCreate, which sets the content view these lookups search.
        initViews();
    }

}
