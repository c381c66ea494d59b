/*
 * Shows a breakdown's comment history in a RecyclerView, one row per comment. Each row gets a
 * formatted timestamp and an optional author line, and any contact number inside a recovery-van
 * message is drawn in colour. Comments that start with "Reported at site" show either
 * approve/reject buttons or a final status. The adapter keeps the comment list and the host
 * activity in static fields, which the static view holder reads when handling clicks, so an
 * adapter must be constructed before any holder is used. Tapping a recovery-van comment dials or
 * copies the number, and tapping approve or reject sends a GET request through the shared Volley
 * queue and updates the row in place.
 */
package com.dl.vw.vwdriverapp.adapter;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.BreakdownComment;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.dl.vw.vwdriverapp.view.BreakdownDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BreakdownCommentsCustomAdapter extends RecyclerView.Adapter<BreakdownCommentsCustomAdapter.MyViewHolder> {

    /**
     * Static and shared by every instance: each construction overwrites it, and the view holder
     * relies on it for strings, colours, the loading dialog and permission requests.
     */
    public static BreakdownDetailActivity mBreakdownDetailActivity;
    /**
     * Static so the static nested holder can look up its comment by adapter position; the
     * constructor stores the caller's list reference here.
     */
    public static List<BreakdownComment> mCommentsList = new ArrayList<>();

    public BreakdownCommentsCustomAdapter(List<BreakdownComment> list, BreakdownDetailActivity breakdownDetailActivity) {
        mCommentsList = list;
        mBreakdownDetailActivity = breakdownDetailActivity;
    }

    @NonNull
    @Override
    public BreakdownCommentsCustomAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.comments_adapter, parent, false);

        BreakdownCommentsCustomAdapter.MyViewHolder mViewHolder = new BreakdownCommentsCustomAdapter.MyViewHolder(view);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final BreakdownCommentsCustomAdapter.MyViewHolder holder, int position) {

        BreakdownComment commentObject = mCommentsList.get(position);

        holder.mTvComment.setText(commentObject.getBreakdownComment());

        // The timestamp is read as milliseconds since the epoch.
        Date d = new Date(commentObject.getBreakdownTimestamp());

        // This gives text such as "3:05 PM, 07 Mar" in the device's default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm a, dd MMM");
        holder.mTvCommentTimestamp.setText(formatter.format(d));

        // The text is read back from the view, so the rewrite below works on what was just set
        // from the model.
        if (holder.mTvComment.getText().toString() != null && !holder.mTvComment.getText().toString().equals("")) {
            String oldText = holder.mTvComment.getText().toString();
            // The three checks guarantee that index [1] after the marker and index [1] after the
            // comma split both exist. For "Recovery van dispatched. Contact No.-9876543210, ETA 20
            // min", first is "Recovery van dispatched. ", second is "9876543210" and third is "
            // ETA 20 min".
            if (oldText.contains("Recovery van dispatched") && oldText.split("Contact No.-").length > 1
                    && oldText.split("Contact No.-")[1].split(",").length > 1) {
                String first = oldText.split("Contact No.-")[0];
                String second = oldText.split("Contact No.-")[1].split(",")[0];
                String third = oldText.split("Contact No.-")[1].split(",")[1];

                // The number is wrapped in a font tag so that Html.fromHtml renders it in colour,
                // and the comma removed by the split is put back.
                String realMessage = first + "Contact No.-<font color=#0099DA>" + second + "</font>," + third;
                holder.mTvComment.setText(Html.fromHtml(realMessage));
            }
        }

        // GONE rather than INVISIBLE, so a comment without an author takes no space for that line.
        if (commentObject.getBreackdownCommentAddBy() != null && !commentObject.getBreackdownCommentAddBy().equals("")) {
            holder.mTvcommentsAddBy.setVisibility(View.VISIBLE);
            holder.mTvcommentsAddBy.setText("commented by " + commentObject.getBreackdownCommentAddBy());
        } else {
            holder.mTvcommentsAddBy.setVisibility(View.GONE);
        }

        ///Handle case for when Breakdown is reported at site
        if (mCommentsList.get(position).getBreakdownComment().startsWith("Reported at site") && mCommentsList.get(position).getBreakdownCommentApproval().equalsIgnoreCase("na")) {
            // An approval value of "na" (any case) means the decision is still pending, so the
            // buttons are shown and the status text is hidden.
            holder.mLlapprove.setVisibility(View.VISIBLE);
            holder.mTvApprovalStatus.setVisibility(View.GONE);
        } else if (mCommentsList.get(position).getBreakdownComment().startsWith("Reported at site") && mCommentsList.get(position).getBreakdownCommentApproval().equalsIgnoreCase("YES")) {
            // The approved state uses the approved string in the toolbar colour, the same styling
            // the server callback applies after a tap.
            holder.mLlapprove.setVisibility(View.GONE);
            holder.mTvApprovalStatus.setVisibility(View.VISIBLE);
            holder.mTvApprovalStatus.setText(mBreakdownDetailActivity.getString(R.string.approved));
            holder.mTvApprovalStatus.setTextColor(mBreakdownDetailActivity.getResources().getColor(R.color.toolbar_background));
        } else if (mCommentsList.get(position).getBreakdownComment().startsWith("Reported at site") && mCommentsList.get(position).getBreakdownCommentApproval().equalsIgnoreCase("NO")) {
            // The rejected state uses the rejected string in the route red colour.
            holder.mLlapprove.setVisibility(View.GONE);
            holder.mTvApprovalStatus.setVisibility(View.VISIBLE);
            holder.mTvApprovalStatus.setText(mBreakdownDetailActivity.getString(R.string.rejected));
            holder.mTvApprovalStatus.setTextColor(mBreakdownDetailActivity.getResources().getColor(R.color.routeRed));
        } else {
            // Both views are reset for all other comments because recycled holders may still carry
            // the visibility of an earlier row.
            holder.mLlapprove.setVisibility(View.GONE);
            holder.mTvApprovalStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mCommentsList.size();
    }

    /**
     * The holder listens to the comment text and both buttons. responseByDriver keeps the last
     * choice, so that sendResponseToServer and its callback know what was sent.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvComment;
        TextView mTvCommentTimestamp;
        TextView mTvcommentsAddBy;
        TextView mTvApprovalStatus;
        LinearLayout mLlapprove;
        String responseByDriver;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvComment = itemView.findViewById(R.id.tv_comments_description);
            mTvComment.setOnClickListener(this);
            mTvCommentTimestamp = itemView.findViewById(R.id.tv_comments_timestamp);
            mTvcommentsAddBy = itemView.findViewById(R.id.tv_comments_add_by);
            mLlapprove = itemView.findViewById(R.id.ll_approve);
            mTvApprovalStatus = itemView.findViewById(R.id.tv_approval_status);

            // The buttons are not stored; their clicks are told apart by view id in onClick.
            itemView.findViewById(R.id.btn_approved).setOnClickListener(this);
            itemView.findViewById(R.id.btn_reject).setOnClickListener(this);

            FontUtil.setFontToTextView(mTvComment,"font/VWTEXT_REGULAR.OTF");
            FontUtil.setFontToTextView(mTvCommentTimestamp,"font/VWTEXT_REGULAR.OTF");
            FontUtil.setFontToTextView(mTvcommentsAddBy,"font/VWTEXT_REGULAR.OTF");
            FontUtil.setFontToTextView(mTvApprovalStatus,"font/VWTEXT_BOLD.OTF");
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_comments_description:
                    // After Html.fromHtml the tags are gone from the displayed text, so splitting
                    // on the marker still yields the plain number.
                    if (mTvComment.getText().toString().contains("Recovery van dispatched")
                            && mTvComment.getText().toString().split("Contact No.-").length > 1) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // The number is the text between the marker and the first comma, or the
                        // whole remainder when there is no comma.
                        String contactNumber = mTvComment.getText().toString().split("Contact No.-")[1].split(",")[0];
                        // Without CALL_PHONE this tap only asks the host activity for the
                        // permission (request code 1) and does not dial.
                        if (ActivityCompat.checkSelfPermission(v.getContext(),Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(v.getContext(), "Add permission", Toast.LENGTH_SHORT).show();
                            ActivityCompat.requestPermissions(mBreakdownDetailActivity, new String[]{Manifest.permission.CALL_PHONE}, 1);

                        } else {
                            // ACTION_DIAL with a tel: URI opens the dialer with the number filled
                            // in, leaving the user to place the call.
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactNumber, null));
                            v.getContext().startActivity(dialIntent);
                        }

                        // The number is copied to the clipboard whether or not the permission was
                        // granted.
                        ClipboardManager clipboard = (ClipboardManager) mBreakdownDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("contact", contactNumber);
                        clipboard.setPrimaryClip(clip);
                    }
                    break;
                case R.id.btn_approved:
                    // "Yes" and "No" are sent as the approvalResponse value; the callback compares
                    // them ignoring case.
                    responseByDriver = "Yes";
                    sendResponseToServer();
                    break;
                case R.id.btn_reject:
                    responseByDriver = "No";
                    sendResponseToServer();
                    break;
            }
        }

        /**
         * This shows the loading dialog, then requests approveBreakdownComment with the choice,
         * the id of the comment at this holder's current position and approvalBy=Driver. Every
         * callback path below dismisses the dialog.
         */
        private void sendResponseToServer() {
            mBreakdownDetailActivity.showLoadingDialog();
            String url = AppConstants.TRANSIT_SERVICE_URL + "/new/breakdown/approveBreakdownComment"
                    + "?approvalResponse=" + responseByDriver + "&breakdownCommentId=" + mCommentsList.get(getAdapterPosition()).getBreakdownCommentId()+"&approvalBy=Driver";
            VolleyJSONRequest jsObjrequest = new VolleyJSONRequest(
                    Request.Method.GET, url,
                    null, null,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Only a body equal to "success" (any case) counts; the views are
                                // updated directly, and the model in mCommentsList is not changed
                                // here.
                                if (response.equalsIgnoreCase("success")){
                                    mLlapprove.setVisibility(View.GONE);
                                    if (responseByDriver.equalsIgnoreCase("yes")) {
                                        mTvApprovalStatus.setVisibility(View.VISIBLE);
                                        mTvApprovalStatus.setText(mBreakdownDetailActivity.getString(R.string.approved));
                                        mTvApprovalStatus.setTextColor(mBreakdownDetailActivity.getResources().getColor(R.color.toolbar_background));
                                    } else {
                                        mTvApprovalStatus.setVisibility(View.VISIBLE);
                                        mTvApprovalStatus.setText(mBreakdownDetailActivity.getString(R.string.rejected));
                                        mTvApprovalStatus.setTextColor(mBreakdownDetailActivity.getResources().getColor(R.color.routeRed));
                                    }

                                    Toast.makeText(mBreakdownDetailActivity, mBreakdownDetailActivity.getResources().getString(R.string.driver_acknoledged_string), Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(mBreakdownDetailActivity, mBreakdownDetailActivity.getResources().getString(R.string.breakdown_reported_error), Toast.LENGTH_LONG).show();
                                }

                                mBreakdownDetailActivity.dismissLoadingDialog();

                            } catch (Exception e) {
                                Log.e("Exception : ", e.getMessage());
                                Toast.makeText(mBreakdownDetailActivity, mBreakdownDetailActivity.getResources().getString(R.string.breakdown_reported_error), Toast.LENGTH_LONG).show();
                                mBreakdownDetailActivity.dismissLoadingDialog();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error only dismisses the dialog, with no message
                            // to the user.
                            mBreakdownDetailActivity.dismissLoadingDialog();
                        }
                    });

            // 300000 ms is a five-minute timeout, and with 0 retries and a multiplier of 1 the
            // request is sent only once.
            jsObjrequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1));
            VolleyInitializer.volleyQueueInstance.addToRequestQueue(jsObjrequest);
        }
    }

    /**
     * Callback contract that receives a server response string together with the comment it
     * concerns.
     */
    public interface IMyCallBack {
        void afterButtonClick(String response, BreakdownComment comment);
    }

}
