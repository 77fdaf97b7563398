/*
 * Shows the first-run introduction pager and, when a cached user exists, logs that user out on the
 * server and clears local preferences and the session. The local data is cleared whether the
 * logout succeeds or fails. Each page is a WelcomePagerFragment whose index selects one of three
 * layouts; only the last layout has a confirm button, which opens the login guide and finishes
 * this activity.
 */
package com.pribelio.usereasyhin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.bbmm.share.R;
import com.pribelio.common.protocol.LogoutRequest;
import com.pribelio.common.protocol.RegisterRequest;
import com.pribelio.common.utils.SharePreferenceUtil;
import com.pribelio.usereasyhin.session.UserSession;

/**
 * 欢迎引导页面
 *
 */
public class WelcomePagerActivity extends BaseActivity {

	public static void start(Context from) {
		from.startActivity(new Intent(from, WelcomePagerActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(false);
		setContentView(R.layout.activity_welcome_pager, false);

		setupPager();

		// Logout runs in the background while the pager is already shown.
		if(UserSession.hasPersonalInfo()){
            requestLogout();
		}
	}


    private void requestLogout(){
        LogoutRequest request = new LogoutRequest(this);
        request.setUserId(userId);
        request.registerListener(Request.Method.GET,
                                this::onLogoutSuccess,
                                this::onLogoutError);
        request.submit();
    }


    void onLogoutSuccess(int status, RegisterRequest.CommonResult result){
        clearSession();
    }

    void onLogoutError(int status, int type, int subType, String error){
        clearSession();
    }

    /**
     * Clears all preferences except the user id, then the session.
     */
    private void clearSession(){
        SharePreferenceUtil.clearAllWithOutUserId(this);
        UserSession.clearSession();
    }


	private void setupPager() {
		FragmentManager fm = getSupportFragmentManager();
		ViewPager pager = (ViewPager) findViewById(R.id.introduce_pager);
		pager.setAdapter(new WelcomePagerAdapter(this, fm));
	}

    public static class WelcomePagerFragment extends Fragment{

        /**
         * Kept in both the field and the arguments; the arguments are what remain when the
         * fragment is re-created.
         */
        private int pageIndex;

        /**
         * pageIndex is set on the field and also kept in the arguments bundle.
         */
        public static WelcomePagerFragment newInstance(final int pageIndex) {
            WelcomePagerFragment fragment = new WelcomePagerFragment();
            fragment.pageIndex = pageIndex;
            Bundle args = new Bundle();
            args.putInt("pageIndex", pageIndex);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (getArguments() != null) {
                // Arguments take priority because a re-created fragment gets the default field
                // value back; if the key is missing, the current field value is kept.
                pageIndex = getArguments().getInt("pageIndex", pageIndex);
            }
            return createPageView();
        }

        private View createPageView() {
            View view;
            // Index 1 and 2 map to their own layouts; any other value, including 0, gets the third
            // layout with the confirm button.
            if (pageIndex == 1) {
                view = View.inflate(getActivity(), R.layout.fragment_welcome_page_1, null);
            } else if(pageIndex == 2) {
                view = View.inflate(getActivity(), R.layout.fragment_welcome_page_2, null);
            }else{
                view = View.inflate(getActivity(), R.layout.fragment_welcome_page_3, null);
                view.findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClick);
            }

            return view;
        }

        void onConfirmClick(View v){
            LoginGuideActivity.start(getActivity());
            // Finishes the host activity so back does not return to the pager.
            getActivity().finish();
        }
    }
}
