/*
 * A plain holder of twenty-one string fields, each with a getter and setter and nothing else:
 * there is no validation, no default and no constructor beyond Java's own. It does not override
 * equals or hashCode, so two rows holding the same values are still different objects in lists and
 * maps.
 */
package com.jalsarel.smasfrontline;

/**
 * One row of the app's lists. Each screen keeps its own values under these general names.
 */
public class Searchresult {
    /**
     * Every field starts as null and stays null until its setter runs. A screen that fills only
     * some fields must therefore expect null from the other getters. Setting null is accepted too.
     */
    private String alarmdate, alarmid, alarmremark, assignby, assignto, clientid, cmid, faultcode,
            favicon, favstatus, fstat, groupname, gstatus, lis, ltxt1, pname, projectname,
            simportant, tdata, uname, unitcode;

    /**
     * Getters return the stored reference unchanged and setters overwrite it, so the last call
     * wins. The pairs follow the order of the field list above.
     */
    public String getAlarmdate() { return alarmdate; }
    public void setAlarmdate(String alarmdate) { this.alarmdate = alarmdate; }
    public String getAlarmid() { return alarmid; }
    public void setAlarmid(String alarmid) { this.alarmid = alarmid; }
    public String getAlarmremark() { return alarmremark; }
    public void setAlarmremark(String alarmremark) { this.alarmremark = alarmremark; }
    public String getAssignby() { return assignby; }
    public void setAssignby(String assignby) { this.assignby = assignby; }
    public String getAssignto() { return assignto; }
    public void setAssignto(String assignto) { this.assignto = assignto; }
    public String getClientid() { return clientid; }
    public void setClientid(String clientid) { this.clientid = clientid; }
    public String getCmid() { return cmid; }
    public void setCmid(String cmid) { this.cmid = cmid; }
    public String getFaultcode() { return faultcode; }
    public void setFaultcode(String faultcode) { this.faultcode = faultcode; }
    public String getFavicon() { return favicon; }
    public void setFavicon(String favicon) { this.favicon = favicon; }
    public String getFavstatus() { return favstatus; }
    public void setFavstatus(String favstatus) { this.favstatus = favstatus; }
    public String getFstat() { return fstat; }
    public void setFstat(String fstat) { this.fstat = fstat; }
    public String getGroupname() { return groupname; }
    public void setGroupname(String groupname) { this.groupname = groupname; }
    public String getGstatus() { return gstatus; }
    public void setGstatus(String gstatus) { this.gstatus = gstatus; }
    public String getLis() { return lis; }
    public void setLis(String lis) { this.lis = lis; }
    public String getLtxt1() { return ltxt1; }
    public void setLtxt1(String ltxt1) { this.ltxt1 = ltxt1; }
    public String getPname() { return pname; }
    public void setPname(String pname) { this.pname = pname; }
    public String getProjectname() { return projectname; }
    public void setProjectname(String projectname) { this.projectname = projectname; }
    public String getSimportant() { return simportant; }
    public void setSimportant(String simportant) { this.simportant = simportant; }
    public String getTdata() { return tdata; }
    public void setTdata(String tdata) { this.tdata = tdata; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getUnitcode() { return unitcode; }
    public void setUnitcode(String unitcode) { this.unitcode = unitcode; }
}
