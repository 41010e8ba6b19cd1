/*
 * Displays a body-test result: a styled one-line summary in descripet plus a list of items shown
 * through TizhiAdapter. setResult is the entry point. It stores both lists, fills the date and
 * score views, builds the summary through setDescription and installs a new adapter. Both methods
 * rely on the views bound in createView, so they must not be called before the view exists.
 */
package com.dallerio.woyaoyundong.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.adapter.TizhiAdapter;
import com.dallerio.woyaoyundong.bean.TizhiBean;

import java.util.List;

public class TizhiFragment extends lit.android.base.BaseFragment {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.descripet)
    TextView descripet;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.day_time)
    TextView dayTime;
    @BindView(R.id.day)
    TextView day;
    @BindView(R.id.tv_number)
    TextView tvNumber;

    private TizhiAdapter adapter;
    /**
     * Set only by setResult and null until then.
     */
    List<TizhiBean> primaryBeans;
    List<TizhiBean> secondaryBeans;

    @Override
    protected View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tizhi, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds name + ":  " + age + " " + s + " 。" and gives the three parts three text styles. For
     * name "Li", age "ab" and s "A": "Li:  " is styled over 0..5 and "ab " over 5..8. The state
     * style covers 8..10, that is "A ", leaving the final 。 unstyled.
     */
    public void setDescription(String name, String age, String s) {
        String etdesripet = name + ":  ";
        int start2 = etdesripet.length();//结束字体大小
        String age1 = age + " ";
        int start = etdesripet.length()+age1.length();
        String desripet = s + " 。";
        SpannableString spannableString = new SpannableString(etdesripet+age1+desripet);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getActivity(),
                R.style.tizhi_name);
        spannableString.setSpan(textAppearanceSpan, 0, etdesripet.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textAppearanceSpan = new TextAppearanceSpan(getActivity(),
                R.style.tizhi_nomal);
        spannableString.setSpan(textAppearanceSpan, start2, start,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // the closing "。" stays outside the state span
        textAppearanceSpan = new TextAppearanceSpan(getActivity(),
                R.style.tizhi_state);
        spannableString.setSpan(textAppearanceSpan, start, start + desripet.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        descripet.setText(spannableString);
        descripet.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The summary's maximum counts 5 points per item, with the item count taken as the size of
     * cache plus dy minus one. With 4 and 3 entries it reports 6 items and 30 points. Both lists
     * must be non-null.
     */
    public void setResult(List<TizhiBean> cache, List<TizhiBean> dy, String zhpf, String name, String zhpfdj, String sj) {

        primaryBeans = cache;
        secondaryBeans = dy;
        day.setText(sj);
        tvNumber.setText(zhpf);
        // The long prompt is passed as the age argument, so it gets the tizhi_nomal style, while
        // zhpfdj becomes the state text styled as the result.
        setDescription(name, "您的综合评分为"+zhpf+"分（满分"+(cache.size()+dy.size()-1)*5+
                "分，分"+(cache.size()+dy.size()-1)+"个项目，每个项目5分您的综合评级为",zhpfdj);


        // A new adapter is made on each call, given secondaryBeans before primaryBeans in that
        // order.
        adapter = new TizhiAdapter(secondaryBeans, primaryBeans, getActivity());
        listView.setAdapter(adapter);
    }

}
