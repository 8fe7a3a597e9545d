/*
 * Shows the server's list of teams with their support state, lets the user pick one team through
 * the support dialog, and shares an image of the first four teams from the options menu.
 * onCreateView binds the views, builds the adapter over the model list and starts a load. The
 * response goes to onSupportListLoaded or onLoadError, and each switches the state view.
 * buildModels marks the team whose id the dialog stored in preferences; once such an id exists,
 * selection is locked. Requests are tagged with the fragment and cancelled when its view or the
 * fragment is destroyed.
 */
package com.brarofen.worldcup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brarofen.base.utils.NetworkUtil;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.io.net.RequestManager;
import com.brarofen.worldcup.io.net.WCSupportResponse;
import com.brarofen.worldcup.ui.adapter.SupportListAdapter;
import com.brarofen.worldcup.ui.model.WCSupportModel;
import com.brarofen.worldcup.ui.widget.StateView;
import com.brarofen.worldcup.util.CommonUtils;
import com.brarofen.worldcup.util.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WCSupportFragment extends Fragment
{
  private boolean loading;
  private SupportListAdapter adapter;
  /**
   * Set true by buildModels once a stored team id is found. While true, onSupportClick and
   * cancelSupport do nothing.
   */
  private boolean teamSupported = false;
  /**
   * The model last picked here, unmarked when another one is picked.
   */
  private WCSupportModel selectedModel;
  Paint paint;
  /**
   * Replaced by a new empty list in each onCreateView and filled in place by onSupportListLoaded.
   */
  List<WCSupportModel> models;

  ListView listView;

  StateView stateView;

  TextView errorText;

  private void shareSupportImage()
  {
    // The screen can be left while the image is composed, so the task keeps the activity and not
    // the fragment for resources and the share.
    final Context context = getActivity();
    // The image has exactly four rows, so with fewer than four loaded teams nothing is shared.
    if ((this.models != null) && (this.models.size() >= 4))
      new AsyncTask<Void, Void, File>()
      {
        @Override
        protected File doInBackground(Void... voids)
        {
          Bitmap bitmapTitle = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_title_teams);
          Bitmap bitmapSplitter = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_splitter_teams);
          Bitmap bitmapBottom = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_bottom);
          Bitmap bitmapLeftRibbon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ribbon_left);
          Bitmap bitmapRightRibbon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ribbon_right_teams);
          int width = bitmapTitle.getWidth();
          // Height holds the title, four splitter rows and the footer. With a 150-pixel title,
          // 200-pixel rows and a 100-pixel footer that is 150 + 800 + 100 = 1050.
          Bitmap dest = Bitmap.createBitmap(width,
              bitmapTitle.getHeight() + bitmapSplitter.getHeight() * 4 + bitmapBottom.getHeight(), Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(dest);
          canvas.drawBitmap(bitmapTitle, 0.0F, 0.0F, null);
          int top = bitmapTitle.getHeight();
          // One row for each of the first four teams.
          for (int i = 0; i < 4; i++)
          {
            String name = WCSupportFragment.this.models.get(i).getName();
            int flagResId = context.getResources().getIdentifier("flag_team_" + WCSupportFragment.this.models.get(i).getResponse().getTeamId(), "drawable", context.getPackageName());
            Bitmap bitmapFlag = BitmapFactory.decodeResource(context.getResources(), flagResId);
            // Recomputed for each row because each row decodes its own flag.
            int marginHorizontal = (width - bitmapFlag.getWidth() - bitmapLeftRibbon.getWidth() - bitmapRightRibbon.getWidth()) / 4;
            canvas.drawBitmap(bitmapSplitter, 0.0F, top, null);
            canvas.drawBitmap(bitmapFlag, marginHorizontal, (bitmapSplitter.getHeight() - bitmapFlag.getHeight()) / 2 + top, null);
            // Same vertical arithmetic as the dialog's image, shifted down by top: a 45-pixel text
            // line sits over the left ribbon and the pair is centred in the row.
            canvas.drawText(name, marginHorizontal * 2 + bitmapFlag.getWidth() + (bitmapLeftRibbon.getWidth() - WCSupportFragment.this.paint.measureText(name)) / 2.0F,
                (bitmapSplitter.getHeight() - bitmapLeftRibbon.getHeight() - 45) / 2 + top + 45 - WCSupportFragment.this.paint.descent(), WCSupportFragment.this.paint);
            canvas.drawBitmap(bitmapLeftRibbon, marginHorizontal * 2 + bitmapFlag.getWidth(),
                (bitmapSplitter.getHeight() - bitmapLeftRibbon.getHeight() - 45) / 2 + top + 45, null);
            canvas.drawBitmap(bitmapRightRibbon, bitmapFlag.getWidth() + marginHorizontal * 3 + bitmapLeftRibbon.getWidth(),
                (bitmapSplitter.getHeight() - bitmapRightRibbon.getHeight()) / 2 + top, null);
            // Moves down one row; after the fourth row, top equals the footer's y.
            top += bitmapSplitter.getHeight();
          }
          canvas.drawBitmap(bitmapBottom, 0.0F, bitmapTitle.getHeight() + bitmapSplitter.getHeight() * 4, null);
          File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "share.jpg");
          FileOutputStream fos = null;
          try
          {
            fos = new FileOutputStream(imageFile);
            dest.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          }
          catch (FileNotFoundException e)
          {
            e.printStackTrace();
            return null;
          }
          finally
          {
            if (fos != null)
              try
              {
                fos.close();
              }
              catch (IOException e)
              {
                e.printStackTrace();
              }
          }
          return imageFile;
        }

        @Override
        protected void onPostExecute(File file)
        {
          if (file != null)
          {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // The text names only the first team in the list.
            intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.support_share_text), WCSupportFragment.this.models.get(0).getName(), context.getString(R.string.support_share_url)));
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            if (CommonUtils.isPackageInstalled(context, "com.sina.weibo"))
            {
              intent.setPackage("com.sina.weibo");
              context.startActivity(intent);
              return;
            }
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_chooser_title)));
          }
        }
      }
      .execute();
  }

  private void fetchSupportList()
  {
    // Tagged with the fragment so cancelAll in onDestroyView and onDestroy drops it.
    RequestManager.fetchSupportList(new Response.Listener<WCSupportResponse[]>()
    {
      @Override
      public void onResponse(WCSupportResponse[] responses)
      {
        WCSupportFragment.this.onSupportListLoaded(responses);
      }
    }
    , new Response.ErrorListener()
    {
      @Override
      public void onErrorResponse(VolleyError error)
      {
        WCSupportFragment.this.onLoadError();
      }
    }
    , this);
  }

  private int getLayoutId()
  {
    return R.layout.fragment_support;
  }

  private void onFirstLaunch()
  {
  }

  private List<WCSupportModel> buildModels(WCSupportResponse[] responses)
  {
    // "-1" is the default meaning no team is stored. Any other value locks selection and makes the
    // adapter's rows checkable.
    String supportedTeamId = PreferenceUtils.getString("pref_key_support_team", "-1");
    if (!"-1".equals(supportedTeamId))
    {
      this.teamSupported = true;
      this.adapter.setCheckable(this.teamSupported);
    }
    List<WCSupportModel> result = new ArrayList<>();
    for (WCSupportResponse response : responses)
    {
      WCSupportModel model = new WCSupportModel(response);
      // Ids are compared as strings, so the stored id must match the server's text exactly.
      if (supportedTeamId.equals(model.getResponse().getTeamId()))
        model.setSupported(true);
      result.add(model);
    }
    return result;
  }

  protected void onLoadError()
  {
    this.loading = false;
    this.stateView.setState(R.id.error_text);
    // The message resource is chosen by whether a network is currently connected.
    if (NetworkUtil.isNetworkConnected(getActivity()))
    {
      this.errorText.setText(R.string.support_error_network);
      return;
    }
    this.errorText.setText(R.string.support_error_other);
  }

  void reload()
  {
    startLoading();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(getLayoutId(), null);
    ButterKnife.inject(this, view);
    // A fresh list on each view creation, so the previous view's rows are dropped before the
    // reload.
    this.models = new ArrayList<>();
    this.adapter = new SupportListAdapter(getActivity(), this.models, this);
    this.listView.setAdapter(this.adapter);
    reload();
    return view;
  }

  protected void startLoading()
  {
    this.loading = true;
    this.stateView.setState(R.id.loading);
    fetchSupportList();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Made here rather than with the view, so it lasts across view re-creation. The share task
    // reads it.
    this.paint = new Paint();
    this.paint.setTextSize(45.0F);
    this.paint.setColor(Color.WHITE);
    this.paint.setStyle(Paint.Style.FILL);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    inflater.inflate(R.menu.support, menu);
  }

  /**
   * While no id is stored, a pick unmarks the previous pick, opens the dialog with that team's
   * name and id, and marks the new model. The lock only appears after the dialog's request
   * succeeds and the list is loaded again.
   */
  public void onSupportClick(WCSupportModel model)
  {
    if (!this.teamSupported)
    {
      if (this.selectedModel != null)
        this.selectedModel.setSupported(false);
      WCSupportDialogFragment.newInstance(getString(R.string.support_dialog_title), getString(R.string.support_share_content), model.getName(), model.getResponse().getTeamId(), getString(R.string.support_share_url)).show(getFragmentManager(), null);
      model.setSupported(true);
      this.selectedModel = model;
      this.adapter.notifyDataSetChanged();
    }
  }

  protected void onSupportListLoaded(WCSupportResponse[] responses)
  {
    this.loading = false;
    // An empty array shows the empty-list text and leaves the current models as they are.
    // Otherwise the list is cleared, refilled in place and redrawn.
    if (responses.length != 0)
    {
      this.models.clear();
      this.stateView.setState(R.id.event_list);
      this.models.addAll(buildModels(responses));
      this.adapter.notifyDataSetChanged();
      if (PreferenceUtils.getBoolean("pref_key_first_launch", true))
        onFirstLaunch();
      return;
    }
    this.stateView.setState(R.id.text_empty_subscribe);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Only the share item is handled here; other items go to the superclass.
    if (item.getItemId() == R.id.action_share)
    {
      shareSupportImage();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public void cancelSupport(WCSupportModel model)
  {
    // Unmarking is allowed only before a team id is stored.
    if (!this.teamSupported)
    {
      model.setSupported(false);
      this.adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // The list's callbacks touch the views, so they stop with the view; onCreateView loads again.
    RequestManager.cancelAll(this);
    ButterKnife.reset(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The adapter is null until the first onCreateView; once it exists, rows are redrawn from the
    // current model flags.
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Cancels any requests still tagged with the fragment at its final teardown.
    RequestManager.cancelAll(this);
  }
}
