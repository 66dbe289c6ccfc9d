/*
 * Shows the guide screen; tapping its start image sets a pending-reward flag in preferences, opens
 * PreparingActivity and finishes the hosting activity.
 */
package com.tellevio.main.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.utils.PrefsManager;
import com.tellevio.main.R;
import com.tellevio.main.base.BaseFragment;
import com.tellevio.main.view.activity.PreparingActivity;

public class GuideFragment extends BaseFragment {

    private ImageView startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        initData();
        initViews(view);
        // setListeners must run after initViews, because it dereferences startButton, which stays
        // null until initViews looks it up in the inflated view.
        setListeners();
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(View view) {
        startButton = (ImageView) view.findViewById(R.id.iv_start);
    }

    @Override
    protected void setListeners() {

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the activity switch, so it is already set when
                // PreparingActivity starts.
                PrefsManager.setRewardPending(true);
                startActivity(new Intent(getContext(), PreparingActivity.class));
                // Finishing the host activity takes this screen off the back stack, so pressing
                // back from the next screen does not return here.
                getActivity().finish();
            }
        });
    }
}
