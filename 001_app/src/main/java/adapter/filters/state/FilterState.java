package adapter.filters.state;

/**
 * Marker interface for filter specific states
 */
public interface FilterState {}
