package com.veldania.priritor.activeshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.module.OrganizationItem;
import com.veldania.priritor.utils.ImageLoader;

/**
 * 组织页的一张卡片：组织 logo、名字和卡片标题
 */
public class OrgCardFragment extends Fragment {

	public static OrgCardFragment newInstance(OrganizationItem item, String orgId, String orgName, String orgLogo) {
		OrgCardFragment fragment = new OrgCardFragment();
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		args.putString("orgid", orgId);
		args.putString("orgName", orgName);
		args.putString("orgLogo", orgLogo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activeshow_org_card, container, false);
		OrganizationItem item = (OrganizationItem) getArguments().getSerializable("item");
		ImageLoader.loader.displayImage(getArguments().getString("orgLogo"), (ImageView) view.findViewById(R.id.iv_org_card_logo), ImageLoader.logoOptions);
		((TextView) view.findViewById(R.id.tv_org_card_name)).setText(getArguments().getString("orgName"));
		((TextView) view.findViewById(R.id.tv_org_card_title)).setText(item.getTitle());
		return view;
	}
}
