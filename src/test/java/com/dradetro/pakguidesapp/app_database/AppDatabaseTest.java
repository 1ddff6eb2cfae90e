/*
 * Checks AppDatabase's cache: a checkAvailability count reads 1 once its table has rows, even with
 * two cities inserted, and 0 when the table is empty. Rows come back in insert order with each
 * column in its model field; a name from insertRestaurantNames is read back through
 * getRestaurant_deals.
 */
package com.dradetro.pakguidesapp.app_database;

import com.dradetro.pakguidesapp.AppTestCase;
import com.dradetro.pakguidesapp.models.City;
import com.dradetro.pakguidesapp.models.Restaurant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppDatabaseTest extends AppTestCase {

    @Test
    public void cacheCountsAreOneOrZeroAndRowsComeBackInTheirColumns() {
        AppDatabase database = new AppDatabase(app()).open();
        assertEquals(0, database.checkAvailabilityStateCities());
        database.insertStateCity("1", "Punjab", "7", "Lahore");
        database.insertStateCity("1", "Punjab", "8", "Multan");
        database.insertRestaurantNames("3", "BBQ Tonight Grill");
        assertEquals(1, database.checkAvailabilityStateCities());
        assertEquals(1, database.checkAvailabilityRestaurantMenu());
        // The states table is separate from the state-city table, so it stays empty.
        assertEquals(0, database.checkAvailabilityStates());
        City multan = database.getAllStateCities().get(1);
        assertEquals("8", multan.getCity_id());
        assertEquals("1", multan.getCity_state_id());
        assertEquals("Punjab", multan.getCity_state_name());
        assertEquals("Multan", multan.getCity_name());
        Restaurant bbq = database.getAllRestaurantMenus().get(0);
        assertEquals("BBQ Tonight Grill", bbq.getRestaurant_deals());
        // Clearing the table brings its count back to 0.
        database.deleteAllStateCities();
        assertEquals(0, database.checkAvailabilityStateCities());
        database.close();
    }
}
