/*
 * Holds one itinerary as plain data: its id, name, owning team id, its nodes, creation and update
 * audit fields, and three arrays of ids marked for deletion. There is no logic; every member is a
 * getter or setter that reads or replaces a field.
 */
package com.android.cheyou.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程
 */
public class Itinerary {

    private Long id;
    private String name;
    private Long teamId;

    /**
     * Starts as an empty list, so the getter returns a usable list until setItineraryNodes
     * replaces it, possibly with null.
     */
    private List<ItineraryNode> itineraryNodes = new ArrayList<>(0);

    private String crtTime;
    private String lastUpdateTime;
    private Long crtUser;
    private Long lastUpdateUser;

    /**
     * The three deletion arrays default to null, and their setters and getters pass the same array
     * reference through, so a caller's later edits to the array are seen here.
     */
    private Long[] delNodeIds;//-删除节点
    private Long[] delNodeDetailIds;//-删除详情点
    private Long[] delImageIds;//-删除图片

    public Long[] getDelImageIds() {
        return delImageIds;
    }

    public void setDelImageIds(Long[] delImageIds) {
        this.delImageIds = delImageIds;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ItineraryNode> getItineraryNodes() {
        return itineraryNodes;
    }

    public void setItineraryNodes(List<ItineraryNode> itineraryNodes) {
        this.itineraryNodes = itineraryNodes;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getCrtUser() {
        return crtUser;
    }

    public void setCrtUser(Long crtUser) {
        this.crtUser = crtUser;
    }

    public Long getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(Long lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public Long[] getDelNodeIds() {
        return delNodeIds;
    }

    public void setDelNodeIds(Long[] delNodeIds) {
        this.delNodeIds = delNodeIds;
    }

    public Long[] getDelNodeDetailIds() {
        return delNodeDetailIds;
    }

    public void setDelNodeDetailIds(Long[] delNodeDetailIds) {
        this.delNodeDetailIds = delNodeDetailIds;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
