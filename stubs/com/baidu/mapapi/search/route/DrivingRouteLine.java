package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's driving route: from a start to a terminal, its length in
 * metres.
 */
public class DrivingRouteLine {
    private final PlanNode starting;
    private final PlanNode terminal;
    private final int distance;

    DrivingRouteLine(PlanNode starting, PlanNode terminal, int distance) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
    }

    public PlanNode getStarting() {
        return starting;
    }

    public PlanNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }
}
