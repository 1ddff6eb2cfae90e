package com.dradetro.pakguidesapp.models;

/**
 * Plain holder for one state row, with the id and name kept as text like City.
 */
public class State {

    /**
     * No getters exist; only the constructor sets these.
     */
    private String state_id, state_name;

    public State(String state_id, String state_name) {
        this.state_id = state_id;
        this.state_name = state_name;
    }
}
