/*
 * Shows matches in a RecyclerView, each row with an optional rounded image, an optional
 * description, the local start time and a live marker while the match is in its active window.
 * Each bind calls shouldShowLive once, and its flag drives both the marker and the click. Active
 * rows build an Intent for ServersListActivity carrying matchId and match_title and hand it to
 * itemClickListener. Inactive rows only show a short wait toast. The adapter never launches
 * anything itself.
 */
package com.seltero.na.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.seltero.na.R
import com.seltero.na.ServersListActivity
import com.seltero.na.domain.MatchDetails
import com.seltero.na.utils.convertUTCToLocal
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.text.DateFormat
import java.util.Date

class MatchesAdapter(
    private val mList: List<MatchDetails>,
    private val itemClickListener: (intent: Intent) -> Unit
) :
    RecyclerView.Adapter<MatchesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.matches_item_layout, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        if (item != null) {
            // Worked out at bind time and captured by the click lambda below, so a row bound
            // before its window opens stays inactive until it is bound again.
            val (shouldShow, startingTime) = shouldShowLive(item)
            // A null time means startDateTime or endDateTime was missing or empty, so the time row
            // is hidden.
            if (startingTime == null) {
                holder.startingTime.visibility = View.GONE
            } else {
                holder.startingTime.visibility = View.VISIBLE
                holder.startingTime.text = startingTime
            }
            if (!item.imageUrl.isNullOrEmpty()) {
                holder.imageView.visibility = View.VISIBLE
                val options = RequestOptions.bitmapTransform(RoundedCorners(20))
                Glide.with(holder.imageView.context)
                    .load(item.imageUrl)
                    .apply(options)
                    .into(holder.imageView)
            } else {
                // A null or empty URL skips the Glide load entirely.
                holder.imageView.visibility = View.GONE
            }
            if (shouldShow) {
                holder.liveImage.visibility = View.VISIBLE
            } else {
                holder.liveImage.visibility = View.GONE

            }
            holder.title.text =  item.matchName


            if (item.matchDesc.isNullOrEmpty()) {
                holder.desc.visibility = View.GONE
            } else {
                holder.desc.visibility = View.VISIBLE
                holder.desc.text = item.matchDesc
            }
            // The listener is replaced on every bind, so a recycled holder never keeps the
            // previous match's id or title.
            holder.itemView.setOnClickListener {
                if (shouldShow) {
                    val intent = Intent(holder.imageView.context, ServersListActivity::class.java)
                    intent.putExtra("matchId", item.id)
                    intent.putExtra("match_title", item.matchName)
                    itemClickListener(intent)
                } else {
                    Toast.makeText(
                        holder.imageView.context,
                        holder.imageView.context.getString(R.string.wait_for_match),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val imageView = itemView.findViewById<ImageView>(R.id.imageView)
        val title = itemView.findViewById<TextView>(R.id.title)
        val desc = itemView.findViewById<TextView>(R.id.matchDesc)
        val startingTime = itemView.findViewById<TextView>(R.id.startingTime)
        val liveImage = itemView.findViewById<ImageView>(R.id.liveImage)

    }


    /**
     * Returns the live flag and the formatted local start time: live means now lies after the
     * start minus the activation offset and before the end.
     */
    private fun shouldShowLive(details: MatchDetails?): Pair<Boolean, String?> {
        if (details == null) {
            return Pair(false, null)
        }

        val endUTC = details.endDateTime
        val start = details.startDateTime

        // Missing dates make the match always tappable, with no start time shown.
        if (start.isNullOrEmpty() || endUTC.isNullOrEmpty()) return Pair(true, null)

        val dtf = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM,
            DateFormat.SHORT
        )
        val end = convertUTCToLocal(details.endDateTime)
        val startTime = convertUTCToLocal(details.startDateTime)
        // Formatted before the offset shift below, so the row shows the real start rather than the
        // activation moment.
        val startingTime = dtf.format(startTime)
        val offset = details.activationOffset
        val offsetTime = offsetToMillis(offset)
        // Example: a start of 20:00 with activationOffset "15" gives 900,000 ms, so the match is
        // live from 19:45 until the end time.
        startTime.time = startTime.time - offsetTime

        // The match becomes active activationOffset minutes before its start time
        val now = Date()
        val isActive = now.after(startTime) && now.before(end)
        return Pair(isActive, startingTime)
    }


    /**
     * Minutes as text to milliseconds: "15" gives 900,000. A null or non-integer value falls back
     * to 8 minutes, which is 480,000.
     */
    private fun offsetToMillis(offset: String?) = offset?.toIntOrNull()?.let {
        it * 60 * 1000L
    } ?: (8 * 60 * 1000L)
}
