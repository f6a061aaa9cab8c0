/*
 * Shows a search screen whose toolbar search box sends the submitted query to a search request,
 * along with a category id and a by-type flag from the starting intent. The results fill a
 * two-column grid, and a StateLayout switches between progress, content, empty and error views as
 * the request runs and returns. Tapping a result with lock status 0 opens the detail screen
 * directly; otherwise a package check decides between opening it and a dialog. That dialog leads
 * to login or a package web page depending on the access token. Closing the search box finishes
 * the activity.
 */
package com.velmenix.ui.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velmenix.R;
import com.velmenix.ui.base.BaseActivity;
import com.velmenix.ui.detail.DetailActivity;
import com.velmenix.LoginActivity;
import com.velmenix.ui.webview.WebViewActivity;
import com.lufficc.stateLayout.StateLayout;

import java.util.ArrayList;

import unnamed.PackageCheckListener;
import unnamed.PackageCheckTask;
import unnamed.ChannelItem;
import unnamed.ContentItem;
import unnamed.DialogCallback;
import unnamed.DialogHelper;
import unnamed.SearchCallback;
import unnamed.SearchRequest;
import unnamed.SearchResponse;

public class SearchActivity extends BaseActivity {
    /**
     * Intent extra keys a caller sets before starting this activity; onCreate reads both.
     */
    public static final String EXTRA_ID_CATEGORY = "ID_CATEGORY_SEARCH";
    public static final String EXTRA_TYPE_CATEGORY = "TYPE_CATEGORY_SEARCH";
    private static final String TAG = "SearchActivity";
    @BindView(R.id.iv_logo_toolbar)
    protected ImageView mIvLogoToolbar;
    @BindView(R.id.rv_search)
    protected RecyclerView mRvSearch;
    @BindView(R.id.state_layout_search)
    protected StateLayout mStateLayoutSearch;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    /**
     * Created once in setupRecyclerView with an empty list. Each search that returns code 0 swaps
     * its list through updateItems.
     */
    private SearchAdapter adapter;
    private String categoryId;
    private boolean searchByType;
    private SearchView searchView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // categoryId is null when the caller sets no extra, and searchByType defaults to true when
        // its extra is missing. Both are passed unchanged to every search request.
        categoryId = intent.getStringExtra(EXTRA_ID_CATEGORY);
        searchByType = intent.getBooleanExtra(EXTRA_TYPE_CATEGORY, true);

        setSupportActionBar(mToolbar);
        // The back arrow is shown, while the title is cleared and the logo hidden. The toolbar
        // then holds only the search box that the menu adds.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        mIvLogoToolbar.setVisibility(View.GONE);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Two columns, matching the adapter, which sizes each cell to half the screen width.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRvSearch.setLayoutManager(layoutManager);
        adapter = new SearchAdapter(this, new ArrayList<ContentItem>(), new SearchItemListener() {
            @Override
            public void onItemClick(int position, ContentItem item) {
                // A lock status of 0 opens the detail screen with no check; any other value runs
                // the package check first.
                if(item.getLockStatus() == 0){
                    Intent intent = new Intent(SearchActivity.this,DetailActivity.class);
                    intent.putExtra("ID_DETAIL",item.getId());
                    startActivity(intent);
                }else {
                    // The check takes the item id and the access token. Its listener reports
                    // either a result or an error.
                    new PackageCheckTask(SearchActivity.this, new PackageCheckListener() {
                        @Override
                        public void onResult(ChannelItem response) {
                            // Status 0 asks the user to act through a confirm dialog showing the
                            // response message. Any other status opens the detail screen as for an
                            // unlocked item.
                            if (response.getStatus() == 0){
                                DialogHelper.INSTANCE.showConfirmDialog(SearchActivity.this, response.getMessage(), getString(R.string.OK),
                                        getString(R.string.skip), new DialogCallback() {
                                            @Override
                                            public void onPositive(DialogInterface dialog, int which) {
                                                // With an empty access token the user is sent to log
                                                // in; otherwise the package page opens in the in-app
                                                // web view.
                                                if (accessToken.isEmpty()) {
                                                    Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
                                                    startActivity(intent);
                                                } else {
                                                    Intent intent = new Intent(SearchActivity.this, WebViewActivity.class);
                                                    intent.putExtra("WEBVIEW_LINK", "http://streaming.example/vi/package");
                                                    startActivity(intent);
                                                }
                                            }

                                            @Override
                                            public void onNegative(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            }else {
                                Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
                                intent.putExtra("ID_DETAIL", item.getId());
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed check opens nothing; a short notice tells the user.
                            Toast.makeText(SearchActivity.this, R.string.msg_error, Toast.LENGTH_SHORT).show();
                        }
                    }).check(item.getId(),accessToken);
                }

            }
        });
        mRvSearch.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu: starts");
        getMenuInflater().inflate(R.menu.menu_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        // Expanded from the start, so the search box is open as soon as the menu appears rather
        // than showing only an icon.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The progress view shows before the request starts; one of the two callbacks
                // below replaces it.
                mStateLayoutSearch.showProgressView();
                new SearchRequest(SearchActivity.this, new SearchCallback() {
                    @Override
                    public void onSuccess(SearchResponse response) {
                        // Code 0 shows the results. Any other code shows the empty view with a
                        // message and leaves the adapter's previous items in place.
                        if (response.getCode() == 0) {
                            mStateLayoutSearch.showContentView();
                            adapter.updateItems(response.getItems());
                        } else
                            mStateLayoutSearch.showEmptyView(getString(R.string.empty));
                    }

                    @Override
                    public void onError(Exception e) {
                        mStateLayoutSearch.showErrorView();
                    }
                }).execute(categoryId, query, searchByType);
                // Returning false leaves the submit to SearchView's default handling instead of
                // marking it consumed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts no search; only a submit does.
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search box leaves the screen rather than returning to a bare
                // toolbar.
                finish();
                return false;
            }
        });
        // Returning true makes the inflated menu, with its search view, appear.
        return true;
    }
}
