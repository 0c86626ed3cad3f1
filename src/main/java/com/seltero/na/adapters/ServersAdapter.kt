/*
 * Lists the stream servers of one match, each labelled by its 1-based position with the stream's
 * display name beneath. A tap builds an Intent and passes it to itemClickListener instead of
 * launching it. Streams flagged playInJWPlayer open WebViewPlayer with only their liveUrl. All
 * others open PlayerActivity with the whole StreamData object as the stream_data extra.
 */
package com.seltero.na.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltero.na.PlayerActivity
import com.seltero.na.R
import com.seltero.na.WebViewPlayer
import com.seltero.na.domain.StreamData

class ServersAdapter(
    private val mList: List<StreamData?>,
    private val itemClickListener: (intent: Intent) -> Unit
) :
    RecyclerView.Adapter<ServersAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.servers_item_layout, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        if (item != null) {
            // The label is the server string resource plus position + 1, so the first row ends in
            // 1.
            holder.title.text =
                holder.title.context.getString(R.string.server) + " " + (position + 1)
            holder.serverDesc.text = item.displayName
            holder.itemView.setOnClickListener {
                // A null flag counts as false and goes to PlayerActivity.
                if (item.playInJWPlayer == true) {
                    val intent = Intent(holder.title.context, WebViewPlayer::class.java)
                    intent.putExtra("url", item.liveUrl)
                    itemClickListener(intent)
                } else {
                    val intent = Intent(holder.title.context, PlayerActivity::class.java)
                    intent.putExtra("stream_data", item)
                    itemClickListener(intent)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    class ViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        val title = itemView.findViewById<TextView>(R.id.title)
        val serverDesc = itemView.findViewById<TextView>(R.id.serverDesc)
    }
}
