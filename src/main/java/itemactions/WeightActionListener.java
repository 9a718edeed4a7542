package itemactions;

import app.ui.DashboardFragment;
import app.ui2.Refreshable;

import repository.WeightRepository;

/**
 * The dashboard's part after a row changed: its entries and chart are read again.
 */
public final class WeightActionListener implements Refreshable {
    public final int limit;
    public final DashboardFragment fragment;
    public final WeightRepository repository;

    public WeightActionListener(int limit, DashboardFragment fragment, WeightRepository repository) {
        this.limit = limit;
        this.fragment = fragment;
        this.repository = repository;
    }

    @Override
    public void refresh() {
        fragment.loadDashboard();
    }
}
