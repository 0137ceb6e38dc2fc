/*
 * Shows one page of calls conversations, either the last or the most popular, inside
 * CallsInfoFragment. The page type passed to create picks the recycler adapter, and tapping a
 * conversation opens its details dialog. Loading belongs to the parent, and the base class's
 * refresh hook asks the parent to load. The page turns its refresh indicator on and off in
 * response to the parent's ACTION_REFRESH and ACTION_CALLS_CONVERSATIONS_CHANGED broadcasts.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.ForegroundActionActivity;
import com.miribex.control.kidgy.parent.model.CallsConversation;
import com.miribex.control.kidgy.parent.ui.custom.SectionedDividerItemDecoration;
import com.miribex.control.kidgy.parent.ui.custom.WrapperLinearLayoutManager;
import com.miribex.control.kidgy.parent.ui.sensors.BaseRecyclerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.calls.adapters.BaseCallsConversationsRecyclerAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.calls.adapters.LastCallsRecyclerAdapter;
import com.miribex.control.kidgy.parent.ui.sensors.calls.adapters.PopularCallsRecyclerAdapter;

import java.util.List;

public class CallsListFragment extends BaseRecyclerSensorInfoFragment {

  private static final String PAGE_TYPE_KEY = "page_type";

  @SuppressWarnings("WeakerAccess")
  BaseCallsConversationsRecyclerAdapter mAdapter;

  /**
   * Build pages through this factory; onCreate fails without the page type it stores in the
   * arguments.
   */
  public static CallsListFragment create(String accountRef, PageType pageType) {
    Bundle args = new Bundle();
    args.putString("account_ref", accountRef);
    args.putSerializable(PAGE_TYPE_KEY, pageType);
    CallsListFragment fragment = new CallsListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments is assumed non-null, so a page made with the plain constructor fails here.
    PageType pageType = (PageType) getArguments().getSerializable(PAGE_TYPE_KEY);
    if (pageType == null)
      throw new IllegalArgumentException("You must specify page type!");

    switch (pageType) {
      case LAST:
        mAdapter = new LastCallsRecyclerAdapter(this::onCallsConversationSelected, getAccountRef());
        break;
      case POPULAR:
        mAdapter =
            new PopularCallsRecyclerAdapter(this::onCallsConversationSelected, getAccountRef());
        break;
      // Reached only by a PageType constant added without a matching adapter here.
      default:
        throw new UnsupportedOperationException(
            "Page type '" + pageType + "' not supported!");
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A page created while a load is already running missed its ACTION_REFRESH, so it reads the
    // loading state from the parent instead.
    setRefreshing(getParent().isCallsLoading());
  }

  @Override
  protected RecyclerView.Adapter getAdapter() {
    return mAdapter;
  }

  @Override
  protected void setupRecycler(RecyclerView recycler) {
    recycler.setHasFixedSize(false);
    recycler.setLayoutManager(new WrapperLinearLayoutManager(getContext()));
    recycler
        .addItemDecoration(new SectionedDividerItemDecoration(getContext(),
            R.drawable.divider_with_paddings));
  }

  @Override
  protected List<String> getBroadcastActionsToListen() {
    List<String> actions = super.getBroadcastActionsToListen();
    actions.add(CallsInfoFragment.ACTION_CALLS_CONVERSATIONS_CHANGED);
    actions.add(CallsInfoFragment.ACTION_REFRESH);
    return actions;
  }

  @Override
  protected void onActionReceived(Intent intent) {
    // A null or empty action is dropped here, because a switch on a null string would throw.
    if (TextUtils.isEmpty(intent.getAction())) return;
    switch (intent.getAction()) {
      case CallsInfoFragment.ACTION_CALLS_CONVERSATIONS_CHANGED:
        // Reload the adapter, then stop the indicator; success, failure and contact updates all
        // arrive here.
        mAdapter.refresh();
        setRefreshing(false);
        break;
      case CallsInfoFragment.ACTION_REFRESH:
        setRefreshing(true);
        break;
      default:
        super.onActionReceived(intent);
    }
  }

  @Override
  protected void refresh() {
    // The parent ignores this while a load is running, so repeated refreshes start at most one
    // request.
    getParent().loadCallsConversations();
  }

  private CallsInfoFragment getParent() {
    // Requires this page to be a child of CallsInfoFragment; any other parent throws
    // ClassCastException.
    return (CallsInfoFragment) getParentFragment();
  }

  void onCallsConversationSelected(CallsConversation conversation) {
    // Assumes the hosting activity is a ForegroundActionActivity, and shows the dialog for the
    // tapped conversation's id.
    CallsConversationInfoDialog
        .show((ForegroundActionActivity) getActivity(), getChildFragmentManager(),
            getAccountRef(), conversation.getConversationId());
  }
}
