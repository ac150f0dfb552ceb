package host;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

import weaver.conn.HostSettings;

/**
 * Stand-in for the host platform's part of the start: serves the JAX-RS resources of com.api.hrmelog
 * under /api (Jersey in Jetty) on the port of the setting server.port.
 */
public class ElogHostServer {

    public static Server start(int port) throws Exception {
        ResourceConfig resources = new ResourceConfig().packages("com.api.hrmelog").register(JacksonFeature.class);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new ServletContainer(resources)), "/api/*");
        Server server = new Server(port);
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        Server server = start(Integer.parseInt(HostSettings.get("server.port")));
        System.out.println("Serving " + server.getURI() + "api/bs/hrmelog/elog/");
        server.join();
    }
}
