package weaver.conn.mybatis;

import org.apache.ibatis.datasource.pooled.PooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.apache.ibatis.type.JdbcType;

import weaver.conn.HostSettings;

/**
 * Stand-in for the host platform's MyBatis factory: a pooled MariaDB connection from the setting, with
 * the plug-in's mapper XML (com/engine/hrmelog/mapper/*.xml beside its interfaces) loaded.
 */
public class MyBatisFactory {
    public static SqlSessionFactory sqlSessionFactory = build();

    private static SqlSessionFactory build() {
        PooledDataSource dataSource = new PooledDataSource("org.mariadb.jdbc.Driver", HostSettings.get("jdbc.url"),
                HostSettings.get("jdbc.username"), HostSettings.get("jdbc.password"));
        Configuration configuration = new Configuration(new Environment("host", new JdbcTransactionFactory(), dataSource));
        configuration.setJdbcTypeForNull(JdbcType.NULL);
        configuration.addMappers("com.engine.hrmelog.mapper");
        return new SqlSessionFactoryBuilder().build(configuration);
    }
}
