package models;

import java.util.ArrayList;

/**
 * Reply of display_graph: {"status", "message", "GraphData": [{"Period", "Income", "Expenses"}...]}.
 * Filled by Gson, so the list is read from the key "GraphData".
 */
public class Graph {

    private ArrayList<GraphData> GraphData;

    public ArrayList<GraphData> getGraphData ()
    {
        return GraphData;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [GraphData = "+GraphData+"]";
    }
}
