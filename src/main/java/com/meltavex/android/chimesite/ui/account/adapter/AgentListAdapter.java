/*
 * Single-choice RecyclerView adapter for agents: each row shows the agent's name, avatar and a
 * selection icon, and tapping a row toggles that agent while clearing every other one. Selection
 * lives in each AgentInfo's selected flag, not in the adapter. Every change triggers a full rebind
 * and a callback to the registered listener with the chosen agent or null.
 */
package com.meltavex.android.chimesite.ui.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.network.entity.AgentInfo;

import java.util.ArrayList;
import java.util.List;

public class AgentListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AgentInfo> agents;
    private OnAgentSelectListener listener;

    public AgentListAdapter(Context context) {
        this.agents = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show up on the next
     * rebind.
     */
    public void setAgents(List<AgentInfo> agents) {
        this.agents = agents;
        notifyDataSetChanged();
    }

    public void setOnAgentSelectListener(OnAgentSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public AgentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_select_agent, parent, false);
        return new AgentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        AgentViewHolder holder = (AgentViewHolder) viewHolder;

        AgentInfo agent = agents.get(position);
        holder.nameView.setText(agent.getFullName());
        // The description is always blanked, which clears any text left on a recycled row.
        holder.descView.setText(null);
        holder.avatarView.setImageURI(agent.getHeadUrl());
        if (agent.isSelected()) {
            holder.selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_agent_select));
        } else {
            holder.selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_agent_select_gray));
        }

        bindClickListener(holder, position);
    }

    private void bindClickListener(AgentViewHolder holder, int position) {
        // The position is captured at bind time; it stays valid because every click ends in
        // notifyDataSetChanged, which rebinds all rows.
        holder.layout.setOnClickListener(v -> onAgentClick(position, v));
    }

    private void onAgentClick(int position, View view) {
        AgentInfo agent = agents.get(position);
        // Example: with A selected, tapping B reads false, clears A, selects B and reports B;
        // tapping B again reads true, clears all and reports null, so after any click at most one
        // agent is selected.
        boolean selected = agent.isSelected();
        for (AgentInfo info : agents) {
            info.setSelected(false);
        }
        agent.setSelected(!selected);
        notifyDataSetChanged();

        if (listener != null) {
            if (agent.isSelected()) {
                listener.onAgentSelected(agent);
            } else {
                listener.onAgentSelected(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to setAgents yields zero rows instead of failing.
        return agents == null ? 0 : agents.size();
    }

    public interface OnAgentSelectListener {
        void onAgentSelected(@Nullable AgentInfo agent);
    }

    static class AgentViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private TextView nameView;
        private SimpleDraweeView avatarView;
        private TextView descView;
        private ImageView selectView;

        /**
         * Each view is looked up once per holder, so binding only has to set its content.
         */
        AgentViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.rl_select_agent);
            nameView = itemView.findViewById(R.id.tv_agent_name);
            descView = itemView.findViewById(R.id.tv_agent_des);
            avatarView = itemView.findViewById(R.id.iv_agent_avatar);
            selectView = itemView.findViewById(R.id.iv_agent_select);
        }
    }
}
