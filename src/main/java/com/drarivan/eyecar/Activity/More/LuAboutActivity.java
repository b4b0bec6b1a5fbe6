/*
 * Shows the about screen: onCreate inflates the view binding, sets it as the content view and
 * titles the action bar, then calls setupSubviews to write the version string from
 * LuUtils.getAppVersion into the version label.
 */
package com.drarivan.eyecar.Activity.More;

import android.os.Bundle;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.databinding.ActivityAboutBinding;

public class LuAboutActivity extends LuBasicActivity
{
    ActivityAboutBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applayCustomActionBar(getString(R.string.lu_more_about));
        translucentStatusBar(true);
        setupSubviews();
    }
    
    @Override
    public void setupSubviews()
    {
        // binding must already be assigned when this runs, which is why onCreate calls
        // setupSubviews only after inflating the layout.
        binding.tvVersion.setText(LuUtils.getAppVersion(m_context));
    }
}
