package com.ez.mainframe.data.utils;

import com.ez.ezsource.connection.ServerType;

public class AAutoUtils {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\ufffd\ufffd Copyright Sample Vendor Corp. 2003, 2018."
            + "\nUS Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";

    // procedure names used to call the procedures that return the forward/backward dependencies graphs and the network details from AAuto
    public static final String FORWARD_NETWORK_PROC_NAME = "EZViewer_AAuto_Graph_Forward";
    public static final String BACKWARD_NETWORK_PROC_NAME = "EZViewer_AAuto_Graph_Backward";
    public static final String NETWORK_DETAILS_PROC_NAME = "EZViewer_AAuto_Network_Details";

    /**
     * @param serverType
     * @return the query that returns the distinct network identifiers from the network dependencies that are found in the numeric temp table
     */
    public static final String getNetworksUsedBwQuery(ServerType serverType) {
        // Backward networks are the ids from the temp table that appear as NetworkID in the
        // dependency table.
        StringBuilder sb = new StringBuilder("select distinct AAUTONetworkDependencies.NetworkID from AAUTONetworkDependencies \n");
        // The temp table name depends on the server type; the caller must fill numeric_param_temp
        // with network ids before running this query.
        sb.append("where AAUTONetworkDependencies.NetworkID in (select * from  ").append(Utils.getTempTableName(serverType, "numeric_param_temp")).append(")");

        return sb.toString();
    }

    /**
     * @param serverType
     * @return the query that returns the distinct preceding network identifiers from the network dependencies that are found in the numeric temp table
     */
    public static final String getNetworksUsedFwQuery(ServerType serverType) {
        // Forward networks match the temp table ids against PreceedingNetworkID instead of
        // NetworkID.
        StringBuilder sb = new StringBuilder(
                "select distinct AAUTONetworkDependencies.PreceedingNetworkID \n" + "from AAUTONetworkDependencies where AAUTONetworkDependencies.PreceedingNetworkID in (select * from  ");
        sb.append(Utils.getTempTableName(serverType, "numeric_param_temp")).append(")");

        return sb.toString();
    }

}
