package uz.mobileprovider.model;

import java.util.ArrayList;

/**
 * A description given as JSON, such as {"data": ["Narxi: 1 000 so'm", "Muddati: 30 kun"]}.
 */
public class DescModel {
    /**
     * A description without a "data" key leaves this null.
     */
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
