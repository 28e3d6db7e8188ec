// Sustituto local de los servidores de la app (alergiadata.php, alergiaevolucion.php y
// graficos/Graf): HTTP en 127.0.0.1:80 y HTTPS en 127.0.0.1:443, con respuestas sacadas de
// stubs/niveles.csv (o del fichero de la propiedad servidor.datos). Solo JDK.
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServidorPolen {

    /**
     * A system property, not a static field, marks the start. Each class loader gets its own
     * statics and lock, but all share one JVM's properties.
     */
    private static final String MARCA = "servidor.polen";
    private static final DateTimeFormatter DIA_MES_ANYO = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DIA_MES = DateTimeFormatter.ofPattern("dd/MM");

    /** Niveles por ciudad (nombre) y polen; posicion 0 = hoy, null = sin medida. */
    private static final Map<String, Map<Integer, Integer[]>> niveles = new HashMap<>();
    private static final Map<Integer, String> nombres = new HashMap<>();

    private record Respuesta(int estado, String tipo, byte[] cuerpo) {}

    private interface Manejador {
        Respuesta atiende(Map<String, List<String>> params) throws IOException;
    }

    public static void main(String[] a) throws InterruptedException {
        arranca();
        Thread.currentThread().join();
    }

    /** Arranca los servidores una sola vez por JVM (aunque la clase se cargue varias veces). */
    public static synchronized void arranca() {
        // The atomic putIfAbsent lets only the first caller start. The value changes to the
        // address on success and is removed on failure, so a later call can retry.
        if (System.getProperties().putIfAbsent(MARCA, "arrancando") != null) return;
        HttpServer http = null;
        HttpsServer https = null;
        try {
            cargaDatos(Path.of(System.getProperty("servidor.datos", "stubs/niveles.csv")));
            // Daemon worker threads, so the servers never keep the JVM alive.
            ExecutorService hilos = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "servidor-polen");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(contextoSsl()));
            Map<String, Manejador> rutas = Map.of(
                    "/alergiadata.php", ServidorPolen::datos,
                    "/alergiaevolucion.php", ServidorPolen::evolucion,
                    "/graficos/Graf", ServidorPolen::grafico);
            for (HttpServer s : List.of(http, https)) {
                for (Map.Entry<String, Manejador> e : rutas.entrySet())
                    s.createContext(e.getKey(), ex -> responde(ex, e.getKey(), e.getValue()));
                s.createContext("/", ex -> responde(ex, null, null));
                s.setExecutor(hilos);
            }
            // start() desde un hilo daemon: los hilos "dispatcher" heredan daemon y no retienen la JVM
            HttpServer h1 = http, h2 = https;
            Thread t = new Thread(() -> { h1.start(); h2.start(); }, "servidor-polen-arranque");
            t.setDaemon(true);
            t.start();
            // Waits until both servers are started before the property reports the ports.
            t.join();
            System.setProperty(MARCA, "127.0.0.1:80,443");
        } catch (Exception e) {
            if (http != null) http.stop(0);
            if (https != null) https.stop(0);
            System.clearProperty(MARCA);
            throw e instanceof RuntimeException re ? re : new RuntimeException(e);
        }
    }

    /**
     * The trustStore file doubles as the server key store: it must be a PKCS12 file holding the
     * private key. A missing password means an empty one.
     */
    private static SSLContext contextoSsl() throws Exception {
        String almacen = System.getProperty("javax.net.ssl.trustStore");
        if (almacen == null) throw new IllegalStateException("falta -Djavax.net.ssl.trustStore (PKCS12 con la clave)");
        char[] clave = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(Path.of(almacen))) {
            ks.load(in, clave);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, clave);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /**
     * Line form is id;city;pollen;levels. Levels are space-separated with "-" for no measure and
     * index 0 = today. For example "3;Madrid;7;5 - 2" means 5 today, nothing yesterday and 2 two
     * days ago. A line with fewer than four fields throws and stops startup. A repeated city and
     * pollen replaces the earlier levels.
     */
    private static void cargaDatos(Path fichero) throws IOException {
        for (String linea : Files.readAllLines(fichero, StandardCharsets.UTF_8)) {
            linea = linea.strip();
            if (linea.isEmpty() || linea.startsWith("#")) continue;
            String[] c = linea.split(";", 4);
            String[] v = c[3].strip().split("\\s+");
            Integer[] dias = new Integer[v.length];
            for (int i = 0; i < v.length; i++) dias[i] = v[i].equals("-") ? null : Integer.valueOf(v[i]);
            nombres.put(Integer.valueOf(c[0].strip()), c[1].strip());
            niveles.computeIfAbsent(c[1].strip(), k -> new HashMap<>()).put(Integer.valueOf(c[2].strip()), dias);
        }
    }

    private static void responde(HttpExchange ex, String ruta, Manejador m) throws IOException {
        // try (ex) closes the exchange even when writing fails. An IOException from a handler
        // still propagates.
        try (ex) {
            Respuesta r;
            if (m == null || !ex.getRequestURI().getPath().equals(ruta))
                r = texto(404, "text/plain; charset=UTF-8", "No encontrado");
            else {
                try {
                    r = m.atiende(parametros(ex.getRequestURI().getRawQuery()));
                } catch (RuntimeException e) {
                    r = texto(500, "text/plain; charset=UTF-8", String.valueOf(e));
                }
            }
            ex.getResponseHeaders().set("Content-Type", r.tipo());
            // A length of -1 tells HttpExchange there is no body. 0 would mean chunked.
            ex.sendResponseHeaders(r.estado(), r.cuerpo().length == 0 ? -1 : r.cuerpo().length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.cuerpo());
            }
        }
    }

    /**
     * A repeated key keeps every value in order, as mipolen[] needs. A key without "=" gets "".
     */
    private static Map<String, List<String>> parametros(String consulta) {
        Map<String, List<String>> p = new LinkedHashMap<>();
        if (consulta == null) return p;
        for (String par : consulta.split("&")) {
            if (par.isEmpty()) continue;
            int i = par.indexOf('=');
            String k = decodifica(i < 0 ? par : par.substring(0, i));
            String v = i < 0 ? "" : decodifica(par.substring(i + 1));
            p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return p;
    }

    private static String decodifica(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // '%' mal formado: se deja tal cual
        }
    }

    private static String uno(Map<String, List<String>> p, String k) {
        List<String> l = p.get(k);
        return l == null || l.isEmpty() ? null : l.get(0).strip();
    }

    /**
     * A missing or non-numeric value, including a null from uno, gives porDefecto.
     */
    private static int entero(Map<String, List<String>> p, String k, int porDefecto) {
        try {
            return Integer.parseInt(uno(p, k));
        } catch (RuntimeException e) {
            return porDefecto;
        }
    }

    private static List<Integer> polenes(Map<String, List<String>> p) {
        List<Integer> l = new ArrayList<>();
        // Non-numeric pollen ids are dropped without notice.
        for (String s : p.getOrDefault("mipolen[]", List.of()))
            try { l.add(Integer.valueOf(s.strip())); } catch (NumberFormatException e) { /* se ignora */ }
        return l;
    }

    private static Respuesta texto(int estado, String tipo, String s) {
        return new Respuesta(estado, tipo, s.getBytes(StandardCharsets.UTF_8));
    }

    /** alergiadata.php: ultima medida de cada polen pedido ("dd/MM/yyyy,N]" o "N/A]"), o el maximo con max=1. */
    private static Respuesta datos(Map<String, List<String>> p) {
        // Here nciudad is the city name. An unknown name gives "N/A]" for every pollen.
        Map<Integer, Integer[]> ciudad = niveles.getOrDefault(uno(p, "nciudad"), Map.of());
        LocalDate hoy = LocalDate.now();
        StringBuilder sb = new StringBuilder();
        // With no measure at all, max=1 answers -1.
        int maximo = -1;
        for (int polen : polenes(p)) {
            Integer[] dias = ciudad.getOrDefault(polen, new Integer[0]);
            int i = 0;
            while (i < dias.length && dias[i] == null) i++;
            if (i < dias.length) {
                sb.append(hoy.minusDays(i).format(DIA_MES_ANYO)).append(',').append(dias[i]).append(']');
                maximo = Math.max(maximo, dias[i]);
            } else sb.append("N/A]");
        }
        String cuerpo = "1".equals(uno(p, "max")) ? String.valueOf(maximo) : sb.toString();
        return texto(200, "text/plain; charset=UTF-8", cuerpo);
    }

    /** alergiaevolucion.php: fechas de los ultimos N dias y niveles por polen, en JSON. */
    private static Respuesta evolucion(Map<String, List<String>> p) {
        // Day count is limited to 1..3660 and defaults to 15.
        int n = Math.max(1, Math.min(3660, entero(p, "dias", 15)));
        // Here nciudad is the numeric id, looked up in nombres, unlike datos.
        Map<Integer, Integer[]> ciudad = niveles.getOrDefault(nombres.get(entero(p, "nciudad", -1)), Map.of());
        LocalDate hoy = LocalDate.now();
        StringBuilder sb = new StringBuilder("{\"fechas\":[");
        // Oldest date first. date is days since 1970-01-01.
        for (int k = n - 1; k >= 0; k--) {
            LocalDate d = hoy.minusDays(k);
            sb.append("{\"date\":").append(d.toEpochDay()).append(",\"fecha\":\"").append(d.format(DIA_MES)).append("\"}");
            if (k > 0) sb.append(',');
        }
        sb.append("],\"res\":[");
        boolean primero = true;
        for (int polen : polenes(p)) {
            Integer[] dias = ciudad.get(polen);
            // A pollen without data for the city is left out of res, whereas datos answers N/A.
            if (dias == null) continue;
            StringBuilder datos = new StringBuilder();
            int suma = 0, cuenta = 0;
            // Only days inside the window are used, and nulls are skipped.
            for (int k = Math.min(n, dias.length) - 1; k >= 0; k--) {
                if (dias[k] == null) continue;
                if (cuenta++ > 0) datos.append(',');
                datos.append("{\"date\":").append(hoy.minusDays(k).toEpochDay()).append(",\"nivel\":").append(dias[k]).append('}');
                suma += dias[k];
            }
            // The mean is rounded half up, so levels 3 and 4 give 4. It is -1 when there is no
            // measure.
            long media = cuenta == 0 ? -1 : Math.round((double) suma / cuenta);
            sb.append(primero ? "" : ",").append("{\"id\":").append(polen).append(",\"media\":").append(media)
              .append(",\"datos\":[").append(datos).append("]}");
            primero = false;
        }
        return texto(200, "application/json; charset=UTF-8", sb.append("]}").toString());
    }

    /** graficos/Graf: un PNG en blanco con borde gris del tamano pedido. */
    private static Respuesta grafico(Map<String, List<String>> p) throws IOException {
        // Each side is limited to 1..4000 to bound the image size, with a default of 700x500.
        int ancho = Math.max(1, Math.min(4000, entero(p, "width", 700)));
        int alto = Math.max(1, Math.min(4000, entero(p, "height", 500)));
        BufferedImage img = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < alto; y++)
            for (int x = 0; x < ancho; x++)
                img.setRGB(x, y, x == 0 || y == 0 || x == ancho - 1 || y == alto - 1 ? 0xA0A0A0 : 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new Respuesta(200, "image/png", png.toByteArray());
    }
}
