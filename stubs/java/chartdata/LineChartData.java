package chartdata;

import java.util.List;

/** Stand-in de la libreria de graficos (no disponible aqui): solo los miembros que usa Grafico: las series del grafico. */
public class LineChartData {
	public List<LineSeries> dataSets;

	public LineChartData(List<LineSeries> dataSets) {
		this.dataSets = dataSets;
	}

	public void notifyDataChanged() {
	}
}
