/*
 * Holds one city record as plain strings: the city's id and name, the id of its state, and the
 * state's name when the four-argument constructor is used. Values are set through a constructor
 * and then read or replaced through getters and setters, with no checks on any value.
 */
package com.dradetro.pakguidesapp.models;

public class City {

    private String city_id, city_state_id, city_name, city_state_name;

    /**
     * Leaves city_state_name null, so getCity_state_name returns null for objects made this way
     * until setCity_state_name is called.
     */
    public City(String city_id, String city_state_id, String city_name) {
        this.city_id = city_id;
        this.city_state_id = city_state_id;
        this.city_name = city_name;
    }

    /**
     * State fields come first here, unlike the three-argument form: a call with ("s1", "North",
     * "c9", "Hill") stores state id s1 and city id c9. Since every parameter is a String, passing
     * them in the other constructor's order still compiles but mixes the ids.
     */
    public City(String city_state_id, String city_state_name, String city_id, String city_name) {
        this.city_state_id = city_state_id;
        this.city_state_name = city_state_name;
        this.city_id = city_id;
        this.city_name = city_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_state_id() {
        return city_state_id;
    }

    public void setCity_state_id(String city_state_id) {
        this.city_state_id = city_state_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_state_name() {
        return city_state_name;
    }

    public void setCity_state_name(String city_state_name) {
        this.city_state_name = city_state_name;
    }
}
