/*
 * Builds one guide page from its page argument. Only the last page shows the enter button. That
 * button stores the firstCome flag, opens MainActivity and closes the host activity.
 */
package com.dallerio.woyaoyundong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbemex.library.util.PreferenceUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.module.main.MainActivity;

/**
 * One page of the first-run guide, chosen by the "page" argument (0 to 2). The last page enters
 * the app: it records "firstCome" so the splash goes straight to Home next time.
 */
public class GuideFragment extends Fragment {

    private static final int[] TEXTS = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        // Needs an arguments bundle, and a missing page key reads as 0. A page outside 0 to 2
        // throws ArrayIndexOutOfBoundsException on the next line.
        int page = getArguments().getInt("page");
        ((TextView) view.findViewById(R.id.guide_text)).setText(TEXTS[page]);
        View enter = view.findViewById(R.id.guide_enter);
        // With three texts only page 2 is the last page, so page 1, for example, hides the button.
        enter.setVisibility(page == TEXTS.length - 1 ? View.VISIBLE : View.GONE);
        enter.setOnClickListener(v -> {
            // The flag is stored first, before the switch to MainActivity.
            PreferenceUtil.put(getActivity(), "firstCome", true);
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        });
        return view;
    }
}
