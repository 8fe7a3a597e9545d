/*
 * Shows a dialog asking the user to support a team and, when a team name and link are given, lets
 * them share a composed image of that team. newInstance packs the texts, team, team id and link
 * into the fragment arguments. onCreate reads them back and looks up the team's flag drawable, and
 * onCreateView fills the views and wires the share button. A click runs a background task that
 * draws title, flag row and footer into one bitmap and writes it as share.jpg in the public
 * Pictures folder. The task then sends the support request, stores the team id on success and
 * starts the share.
 */
package com.brarofen.worldcup.ui.fragment;

import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brarofen.worldcup.R;
import com.brarofen.worldcup.io.net.RequestManager;
import com.brarofen.worldcup.io.net.SupportResponse;
import com.brarofen.worldcup.util.CommonUtils;
import com.brarofen.worldcup.util.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WCSupportDialogFragment extends DialogFragment {

  private static final String TAG = WCSupportDialogFragment.class.getName();

  private static final String KEY_TITLE = "key_title";
  private static final String KEY_CONTENT = "key_content";
  private static final String KEY_TEAM = "key_team";
  private static final String KEY_TEAM_ID = "key_team_id";
  private static final String KEY_URL = "key_url";

  /**
   * Filled from the arguments in onCreate, which runs before onCreateView. Team and url together
   * decide whether the share button is shown.
   */
  String team;
  String teamId;
  String url;
  String title;
  String content;
  /**
   * Drawable id of the team's flag, looked up by the name flag_team_ plus the team id and decoded
   * by the share task.
   */
  int flagResId;
  Paint paint = new Paint();
  TextView textTitle;
  TextView textContent;
  Button btnShare;

  /**
   * The 45-pixel text size is also the line height that the share image's layout arithmetic
   * reserves above the left ribbon.
   */
  public WCSupportDialogFragment() {
    paint.setTextSize(45);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.FILL);
  }

  /**
   * The values go in a Bundle because the framework re-creates fragments through the empty
   * constructor and restores only their arguments.
   */
  public static WCSupportDialogFragment newInstance(String title, String content, String team,
                                                    String teamId, String url) {
    WCSupportDialogFragment instance = new WCSupportDialogFragment();

    Bundle args = new Bundle();
    args.putString(KEY_TITLE, title);
    args.putString(KEY_CONTENT, content);
    args.putString(KEY_TEAM, team);
    args.putString(KEY_TEAM_ID, teamId);
    args.putString(KEY_URL, url);
    instance.setArguments(args);

    return instance;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.dialog_support, null);

    // Must run before the branch below, which dereferences the three bound views.
    ButterKnife.inject(this, contentView);

    // With both a team and a link, content is a format template filled with the team name and then
    // the link. Otherwise it is shown as it is and the share button is hidden.
    if (team != null && url != null) {
      this.textTitle.setText(title);
      textContent.setText(String.format(content, team, url));

      btnShare.setVisibility(View.VISIBLE);
      btnShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The dialog can be dismissed while the image is composed, so the task keeps the
          // activity and not the fragment for resources and the share.
          final Context context = getActivity();
          new AsyncTask<Void, Void, File>() {

            @Override
            protected File doInBackground(Void... voids) {
              Bitmap bitmapTitle =
                  BitmapFactory.decodeResource(context.getResources(), R.drawable.share_title_team);
              Bitmap bitmapSplitter =
                  BitmapFactory.decodeResource(context.getResources(), R.drawable.share_splitter_team);
              Bitmap bitmapBottom =
                  BitmapFactory.decodeResource(context.getResources(), R.drawable.share_bottom);
              Bitmap bitmapFlag = BitmapFactory.decodeResource(context.getResources(), flagResId);
              Bitmap bitmapLeftRibbon =
                  BitmapFactory.decodeResource(context.getResources(), R.drawable.ribbon_left);
              Bitmap bitmapRightRibbon =
                  BitmapFactory.decodeResource(context.getResources(), R.drawable.ribbon_right_team);

              // The canvas takes the title image's width, and its height stacks the title, one
              // splitter row and the footer.
              int width = bitmapTitle.getWidth();
              int height = bitmapTitle.getHeight() + bitmapSplitter.getHeight() + bitmapBottom
                      .getHeight();

              // Flag, ribbons and the three gaps between them share the row width equally.
              int marginHorizontal = (width - bitmapFlag.getWidth() - bitmapLeftRibbon.getWidth()
                      - bitmapRightRibbon.getWidth()) / 4;

              Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
              Canvas canvas = new Canvas(dest);
              canvas.drawBitmap(bitmapTitle, 0, 0, null);
              canvas.drawBitmap(bitmapSplitter, 0, bitmapTitle.getHeight(), null);
              // Example: with width 720, flag 120, left ribbon 300 and right ribbon 180, the
              // margin is (720-600)/4 = 30. The flag goes at x 30, the left ribbon at 180 and the
              // right ribbon at 510, ending 30 short of the edge. The flag is centred vertically
              // in the splitter row.
              canvas.drawBitmap(bitmapFlag, marginHorizontal,
                  bitmapTitle.getHeight() + (bitmapSplitter.getHeight() - bitmapFlag.getHeight())
                      / 2, null);
              // The name is centred over the left ribbon in a line 45 pixels high, the paint's
              // text size, so the ribbon can sit just under it; drawText takes the baseline, which
              // lies the text's descent above the line's bottom.
              canvas.drawText(team,
                  marginHorizontal * 2 + bitmapFlag.getWidth() + (bitmapLeftRibbon.getWidth()
                      - paint.measureText(team)) / 2,
                  bitmapTitle.getHeight() + (bitmapSplitter.getHeight() - bitmapLeftRibbon
                      .getHeight() - 45) / 2 + 45 - paint.descent(), paint);
              // The 45-pixel text line plus the left ribbon are centred together in the splitter
              // row. With a 200-pixel row and a 100-pixel ribbon the gap is (200-100-45)/2 = 27 by
              // integer division, so the text line starts 27 below the row top and the ribbon 72
              // below it.
              canvas.drawBitmap(bitmapLeftRibbon, marginHorizontal * 2 + bitmapFlag.getWidth(),
                  bitmapTitle.getHeight() + (bitmapSplitter.getHeight() - bitmapLeftRibbon
                      .getHeight() - 45) / 2 + 45, null);
              // The right ribbon is centred on its own in the row, independent of the text over
              // the left one.
              canvas.drawBitmap(bitmapRightRibbon,
                  bitmapFlag.getWidth() + marginHorizontal * 3 + bitmapLeftRibbon.getWidth(),
                  bitmapTitle.getHeight()
                      + (bitmapSplitter.getHeight() - bitmapRightRibbon.getHeight()) / 2, null);
              canvas.drawBitmap(bitmapBottom, 0, bitmapTitle.getHeight() + bitmapSplitter.getHeight
                  (), null);

              // Overwrites any earlier share.jpg; the list screen's share writes the same file.
              File imageFile = new File(
                  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                  "share.jpg");
              FileOutputStream fos = null;
              try {
                fos = new FileOutputStream(imageFile);
                // The data is JPEG at full quality; a failure to open the file returns null and
                // nothing is shared.
                dest.compress(Bitmap.CompressFormat.JPEG, 100, fos);

              } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
              } finally {
                try {
                  if (fos != null) {
                    fos.close();
                  }
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }

              // Sent only after the image is written, tagged with this task. The team id is stored
              // only on a success status, and the list screen reads that preference to lock its
              // choice.
              RequestManager.support(teamId, new Response.Listener<SupportResponse>() {
                @Override
                public void onResponse(SupportResponse response) {
                  if ("success".equals(response.getStatus())) {
                    PreferenceUtils.putString("pref_key_support_team", teamId);
                  }
                }
              }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                  // Failures are ignored.
                }
              }, this);

              return imageFile;
            }

            @Override
            protected void onPostExecute(File file) {
              // A null file means the file could not be opened, so no share starts.
              if (file != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The shared text is the same formatted string the dialog shows.
                intent.putExtra(Intent.EXTRA_TEXT, String.format(content, team, url));
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                // When the app with this fixed package is installed the intent goes straight to
                // it; otherwise the user picks a target from a chooser.
                if (CommonUtils.isPackageInstalled(context, "com.sina.weibo")) {
                  intent.setPackage("com.sina.weibo");
                  context.startActivity(intent);
                } else {
                  context.startActivity(
                      Intent.createChooser(intent, context.getString(R.string.share_chooser_title)));
                }
              }
            }
          }.execute();
        }
      });
    } else {
      textTitle.setText(title);
      textContent.setText(content);

      btnShare.setVisibility(View.GONE);
    }

    return contentView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();

    if (args != null) {
      title = args.getString(KEY_TITLE);
      content = args.getString(KEY_CONTENT);
      team = args.getString(KEY_TEAM);
      teamId = args.getString(KEY_TEAM_ID);
      url = args.getString(KEY_URL);
    }

    // Must follow the argument reads because the drawable name needs teamId; getActivity supplies
    // the package to search.
    flagResId = getResources().getIdentifier("flag_team_" + teamId, "drawable", getActivity().getPackageName());
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    // Both Back and a touch outside the dialog dismiss it.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);

    return dialog;
  }
}
