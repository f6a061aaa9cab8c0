package rtmp;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Data sources for rtmp:// streams. No RTMP client is available, so it gives a plain data source.
 */
public class DataSourceFactoryHolder implements DataSource.Factory {
    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
