/*
 * Shows the privacy policy in the shared web view screen. It sets the page title and returns a
 * fixed address to load.
 */
package com.norlara.fresh.module.mine;

import com.norlara.fresh.base.BaseWebviewActivity;

public class PrivacyPolicyActivity extends BaseWebviewActivity {
    @Override
    protected void initView() {
        setTitle("隐私政策");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onRefreshNet() {

    }

    @Override
    protected String getUrl() {
        return "https://www.taobao.com";
    }
}
