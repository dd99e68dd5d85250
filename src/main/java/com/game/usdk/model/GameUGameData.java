/*
 * Plain holder for a role's state that the game fills in and passes to Platform.reportData.
 * toString lists every field for logging. The tests expect the channel to act differently for data
 * types 1001 and 1003.
 */
package com.game.usdk.model;

/**
 * Role data the game reports; dataType says when (1001 server chosen, 1002 role created,
 * 1003 game entered, 1004 level up).
 */
public class GameUGameData {

    /**
     * In the tests, 1001 alone raises an analytics event but no game center role report, while
     * 1003 also sends the role report.
     */
    private int dataType;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String zoneId;
    private String zoneName;
    /**
     * Combat power as a long; the tests expect the channel to pass this one value as both
     * combatValue and pointValue.
     */
    private long power;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    @Override
    public String toString() {
        return "GameUGameData{dataType=" + dataType + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", zoneId=" + zoneId + ", zoneName=" + zoneName
                + ", power=" + power + "}";
    }
}
