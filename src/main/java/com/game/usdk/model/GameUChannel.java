/*
 * Holds the channel's pt_type, which DataReportManager sends with every report.
 */
package com.game.usdk.model;

public class GameUChannel {

    public String pt_type;
}
