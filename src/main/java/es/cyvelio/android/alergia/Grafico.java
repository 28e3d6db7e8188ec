/*
 * Shows a line chart of pollen-level evolution for the nearest city, with a list of pollen items
 * under it. onCreate reads the enabled pollen flags from the application object and downloads a
 * JSON history while it waits for a DownloadThread to finish. It parses that history into a
 * ForecastData of dates and level series. setupChart configures the axes, adds one LineSeries per
 * non-empty series and rebuilds pollenItems, so the list adapter must be created after it runs.
 * onConfigurationChanged re-inflates the layout and reruns setupChart on the stored forecast
 * without downloading again.
 */
package es.cyvelio.android.alergia;

import adapter.PolenListAdapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import chart.ChartHelper;

import chartdata.ChartEntry;
import chartdata.LineChartData;
import chartdata.LineSeries;

import com.github.mikephil.charting.charts.LineChart;

import common.Easings;
import common.ForecastData;

import components.ChartLegend;
import components.ChartXAxis;
import components.ChartYAxis;

import es.cyvelio.android.alergia.fx.Fx;
import es.cyvelio.android.alergia.utils.DATAmanager;

import format.LevelValueFormatter;

import items.LabeledItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import labels.DateAxisFormatter;

import metrics.ChartUtils;

import model.LevelPoint;
import model.LevelSeries;
import model.PollenItem;

import net.DownloadThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import repository.PolenRepository;

import ui.AdBanner;
import ui.ThemeColors;

/**
 * Actividad con el grafico de evolucion del polen
 */
@SuppressLint("NewApi")
public class Grafico extends Activity implements View.OnClickListener {
    /**
     * Niveles de polen para la lista
     */
    public PollenItem[] pollenItems;
    /**
     * vista del grafico
     */
    public LineChart chart;
    /**
     * Shows the name of cityId and is looked up again after every setContentView.
     */
    public TextView cityView;
    /**
     * Publicidad
     */
    public AdBanner publicity;
    /**
     * Array de colores para las graficas
     */
    public static int colors[];
    /**
     * Array de tipos de Pollen del Menu
     */
    public boolean[] selectedGraphs;
    /**
     * Polenes seleccionados (nombre e indice)
     */
    public ArrayList selectedPollens;
    public Grafico context;
    public PolenRepository fetcher;
    public ListView pollenList;
    public DATAmanager dataManager;
    /**
     * Version del sistema operativo
     */
    public int sdkVersion;
    /**
     * Holds the chart view; on a configuration change only its chart reference is swapped, keeping
     * the legendColor set in onCreate.
     */
    public ChartHelper chartHelper;
    /**
     * id de la ciudad
     */
    public int cityId;
    /**
     * Numero de dias a consulta
     */
    public int days;
    /**
     * Parsed download that setupChart reads; it is an empty ForecastData(0, 0) when the request or
     * the parsing fails.
     */
    public ForecastData forecast;
    public NivelesPolen_Global app;

    @Override
    public final void onConfigurationChanged (Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
      // Read after super so that it reflects the new configuration.
      final int orientation = getResources().getConfiguration().orientation;
        // Re-inflating replaces every view, so the listener, city text, background, chart and list
        // below must all be bound again.
        setContentView(R.layout.grafico);
        ((ImageView) findViewById(R.id.volver)).setOnClickListener(this);
        cityView = (TextView)findViewById(R.id.ciudad);
        cityView.setText(app.repository.database.getCityName(cityId));
        findViewById(R.id.pral_grafico).setBackgroundResource (app.getSeasonImage());
        // Keeps the existing helper and its settings, pointing it at the newly inflated chart.
        if (chartHelper!=null)
        	chartHelper.chart = (LineChart) findViewById(R.id.chart); 
        else
        	chartHelper = new ChartHelper(this, (LineChart)findViewById(R.id.chart));
        setupChart();
        ListView list = (ListView) findViewById(R.id.listapolen);
        // Built after setupChart because setupChart rebuilds pollenItems from the forecast.
        list.setAdapter(new PolenListAdapter(this, pollenItems, 1));
        fitListToContent(list);
        // The banner is shown in any orientation other than landscape.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE)
          publicity.show((LinearLayout)findViewById(R.id.publi));
    }

    @Override
    @SuppressWarnings("boxing")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
          // Lifts the thread restrictions so the download below can run while this thread waits
          // for it with join.
          StrictMode.ThreadPolicy policy =
      new StrictMode.ThreadPolicy.Builder().permitAll().build();
          StrictMode.setThreadPolicy(policy);
        app = ((NivelesPolen_Global)context.getApplication());
        app.loadPreferences();
        publicity = new AdBanner(context);
        fetcher = new PolenRepository(this);
        dataManager = app.dataManager;
        colors = context.getResources().getIntArray(R.array.colors);
        // Same array as the application's, so both references see the same flags.
        selectedGraphs = app.graphEnabled;
        selectedPollens = new ArrayList();
        // Each enabled index becomes a name/index pair; for example flags {true, false, true} give
        // pairs for 0 and 2.
        for (int i = 0,n=selectedGraphs.length; i < n; i++)
          if (selectedGraphs[i])
          {
            LabeledItem selectedPollen= new LabeledItem (dataManager.getPollenName(i),i);
            selectedPollens.add(selectedPollen);
          }
        days = 20;
        // Nearest city by position, or the saved station when there is no usable position.
        cityId = app.findNearestCity();

        // descarga la evolucion de los polenes seleccionados
        ForecastData events = new ForecastData(12, 0);
        // The suffix is appended to the request; when it is empty no request is made.
        String selection = fetcher.dataManager.getSelectionQuery(selectedGraphs);
        String response;
        if (selection != "") {
          try {
            URL url = new URL("https://www.polen-datos.example/alergiaevolucion.php?dias=" + days + "&nciudad=" + cityId
                + selection);
            // start followed by join blocks onCreate until the thread ends, so result is read only
            // after the download is over.
            DownloadThread download = new DownloadThread(url, "");
            download.start();
            download.join();
            response = download.result;
          } catch (MalformedURLException | InterruptedException e) {
            e.printStackTrace();
            response = null;
          }
        } else
          response = null;
        if (response != null) {
          try {
            JSONObject json = new JSONObject(response);
            // Expects "fechas" as objects with int "date" and string "fecha", and "res" as objects
            // with "id", "media" and "datos".
            JSONArray fechas = json.getJSONArray("fechas");
            int nDates = fechas.length();
            LabeledItem[] dates = new LabeledItem[nDates];
            for (int i = 0; i < nDates; i++) {
              JSONObject fecha = fechas.getJSONObject(i);
              dates[i] = new LabeledItem();
              dates[i].value = fecha.getInt("date");
              dates[i].label = fecha.getString("fecha");
            }
            events.dates = dates;
            JSONArray res = json.getJSONArray("res");
            int nLevels = res.length();
            LevelSeries[] levels = new LevelSeries[nLevels];
            for (int i = 0; i < nLevels; i++) {
              JSONObject item = res.optJSONObject(i);
              JSONArray datos = item.optJSONArray("datos");
              levels[i] = new LevelSeries();
              levels[i].pollenId = item.getInt("id");
              levels[i].average = item.getInt("media");
              // Points are parsed against the dates just read; count comes from the parsed list,
              // so setupChart loops over exactly those points.
              levels[i].points = PolenRepository.parseLevels(datos, dates);
              levels[i].count = levels[i].points.size();
            }
            events.levels = levels;
          } catch (JSONException e) {
            e.printStackTrace();
            events = null;
          }
        } else
          events = null;
        // Later code always gets a forecast object, even after a failure.
        forecast = (events != null) ? events : new ForecastData(0, 0);
        
        setContentView(R.layout.grafico);
        ((ImageView) findViewById(R.id.volver)).setOnClickListener(this);
        cityView = (TextView)findViewById(R.id.ciudad);
        // Must be set before getLegendColor is first called, just below.
        sdkVersion = Build.VERSION.SDK_INT;
        findViewById(R.id.pral_grafico).setBackgroundResource (app.getSeasonImage());
        chartHelper = new ChartHelper(this, (LineChart)findViewById(R.id.chart));
        // Stored on the helper before setupChart builds the chart.
        chartHelper.legendColor = getLegendColor();
        setupChart();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) { 
          publicity.show((LinearLayout)findViewById(R.id.publi));
        }
          // Adapter is created after setupChart has filled pollenItems.
          pollenList = (ListView) findViewById(R.id.listapolen);
          pollenList.setAdapter(new PolenListAdapter(this, pollenItems, 1));
          fitListToContent(pollenList);
        cityView.setText(app.repository.database.getCityName(cityId));

    }
    
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
      super.onCreateOptionsMenu(menu);
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.menu, menu);
      return true;
    }
    
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
	        // Preferences open Miprefs; the chart entry is consumed with no action since this
	        // screen is already shown; other items go to the superclass.
	        switch (item.getItemId()) {
	        case R.id.Prefs:
	            startActivity(new Intent(Grafico.this, Miprefs.class));
	            break;
	        case R.id.Grafico:
	          break;
	        default :
	            return super.onOptionsItemSelected(item);
	        }
      return true;
    }
    


    public final void setupChart() {

      // Taken from the helper so it follows the chart view replaced in onConfigurationChanged.
      chart = chartHelper.chart;

      chart.setDrawGridBackground(false);
      // no description text
      chart.getDescription().enabled=false;

      // enable touch gestures
      chart.setTouchEnabled(true);

      // enable scaling and dragging
      chart.setDragEnabled(true);
      chart.setScaleEnabled(true);

      // if disabled, scaling can be done on x- and y-axis separately
      chart.setPinchZoom(true);

      ChartXAxis xAxis = chart.getXAxis();
      LabeledItem[] fechas = forecast.dates;
      xAxis.gridDashEffect=new DashPathEffect(new float[] { 10, 10 }, 0f);
      // Label i is used for x = i, which matches the x index j given to each ChartEntry below.
      String [] arrFechas = new String [fechas.length];
      for (int i=0; i < arrFechas.length; i++)
    	  arrFechas[i] = fechas[i].label;
      xAxis.valueFormatter=new DateAxisFormatter(arrFechas);
      
      xAxis.position=2;

      xAxis.textColor= getLegendColor();
      xAxis.textSize = ChartUtils.dpToPx(7);
      
      ChartYAxis yAxisLeft = chart.getAxisLeft();
      int color = getLegendColor();
      // Cleared first so that the three limit lines do not pile up when setupChart runs again.
      yAxisLeft.limitLines.clear();
      yAxisLeft.customAxisMax = true;
      // The range is recomputed after each bound changes, so the final range is 4 - 0 = 4.
      yAxisLeft.axisMaximum = 4f;
      yAxisLeft.axisRange = Math.abs(yAxisLeft.axisMaximum - yAxisLeft.axisMinimum);
      yAxisLeft.customAxisMin = true;
      yAxisLeft.axisMinimum = 0f;
      yAxisLeft.axisRange = Math.abs(yAxisLeft.axisMaximum - yAxisLeft.axisMinimum);
      yAxisLeft.zeroLineColor=color;
      yAxisLeft.gridDashEffect=new DashPathEffect(new float[] { 20, 10 }, 0f);
      yAxisLeft.drawZeroLine=true;
      yAxisLeft.gridColor=color;
      yAxisLeft.drawLimitLinesBehind=true;

      yAxisLeft.textColor=color;
      
      // Reference lines at 1, 2 and 3 mark the low, medium and high bands on the 0 to 4 scale.
      yAxisLeft.addLimitLine(chartHelper.createLimitLine(1f, R.color.limite_bajo, "Nivel Bajo")); 
      yAxisLeft.addLimitLine(chartHelper.createLimitLine(2f, R.color.limite_medio, "Nivel Medio")); 
      yAxisLeft.addLimitLine(chartHelper.createLimitLine(3f, R.color.limite_alto, "Nivel Alto")); 
      
      chart.getAxisRight().enabled=false;

      // remove previous data sets
      if (chart.getData()!=null)
      {
        LineChartData oldData = chart.getData();
        for (int i = 0; i < (oldData.dataSets == null ? 0 : oldData.dataSets.size()); i++)
        {
          List sets = oldData.dataSets;
          if (i < sets.size() && i >= 0)
          {
            Object set = sets.get(i);
            if (set != null && sets.remove(set))
              oldData.notifyDataChanged();
          }
        }
      }

      // add data
      ArrayList<LineSeries> dataSets = new ArrayList<LineSeries>();

      LevelSeries[] levels= forecast.levels;
      // Sized to every returned series, including those without points, so the list can show
      // pollens that get no line.
      pollenItems = new PollenItem[levels.length];
      for (int i = 0; i < levels.length; i++) {
          LevelSeries dt= levels[i];
          ArrayList<ChartEntry> dataVals=null;
          // Series with no points add no line; if count is positive but points is null, a series
          // is still added with a null entry list.
          if (dt!=null && dt.count>0) {
        	  if (dt.points!=null)
        	  {
        		  dataVals= new ArrayList<ChartEntry>();
	        	  for (int j=0;j<dt.count;j++)
	        	  {
	            	  LevelPoint level=dt.points.get(j);
	        		  // For type 1 the extra value is negated, e.g. extra 3 is stored as -3; x is
	        		  // the point index and y the level value.
	        		  float mstValue=(level.type==1) ? (-level.extra):level.extra;
	        		  dataVals.add(new ChartEntry (j, level.value, mstValue));
	        	  }
        	  }
        	  // The pollen id is turned into a DATAmanager index before the name is looked up.
        	  String name = app.dataManager.getPollenName(app.dataManager.indexOfPollen(levels[i].pollenId));
	          // Colour follows the series position in the response, not the pollen id.
	          int col = colors[i];
	          LineSeries ds = new LineSeries( name, dataVals);
	          ds.mode=1;
	          ds.drawValues=false;
	          ds.valueFormatter=new LevelValueFormatter();
	          ds.highlightDashEffect=new DashPathEffect(new float[] { 10, 5 }, 0f);
              // The lists are created if absent and then cut to one colour, so the line and its
              // circles share col.
              if (ds.colors == null)
            	  ds.colors = new ArrayList<Integer>();
              ds.colors.clear();
              ds.colors.add(col);
              if (ds.circleColors == null)
                  ds.circleColors = new ArrayList<Integer>();
                ds.circleColors.clear();
                ds.circleColors.add(col);
	          ds.lineWidth=ChartUtils.dpToPx(1);
	          ds.circleRadius=ChartUtils.dpToPx(3);
            ds.drawCircleHole=false;
	          ds.valueTextSize=ChartUtils.dpToPx(8);
	          ds.valueTextColors.clear();
	          ds.valueTextColors.add(getLegendColor());
	          ds.drawCircles=true;
	          ds.formLineWidth=1;
	          ds.formLineDashEffect=new DashPathEffect(new float[] { 10, 5 }, 0f);
	          ds.formSize=15;
	          ds.highlightLineWidth=1;
	          ds.highlightEnabled=true;
	          ds.highlightColor=Color.BLUE; 

	          dataSets.add(ds);
          }
          // The same index gives both the name and the image of the list item.
          int pollenIndex = app.dataManager.indexOfPollen(levels[i].pollenId);
          pollenItems [i] = new PollenItem(levels[i].pollenId, app.dataManager.getPollenName(pollenIndex), levels[i].average, pollenIndex,
              app.dataManager.pollenEntries[pollenIndex].image);
        }
				// The list order comes from ordenarPolenLevel, not from the response order.
				pollenItems = ordenarPolenLevel (pollenItems);
				LineChartData data = new LineChartData(dataSets);

				// The new data replaces any previous data; both notify calls run before invalidate
				// so the redraw uses it.
				chart.setData(data);
				chart.getData().notifyDataChanged();	
				chart.notifyDataSetChanged();
				chart.invalidate();
        // animacion del eje X
        ObjectAnimator animator = ObjectAnimator.ofFloat(chart.animator, "phaseX", 0f, 1f);
        animator.setInterpolator(Easings.DEFAULT_EASING);
        animator.setDuration(1000);
        animator.addUpdateListener(chart.animator.updateListener);
        animator.start();

				ChartLegend l = chart.getLegend();
				l.textColor=getLegendColor();
				l.form=6;
    }


    
    
    /**
     * Selection-sorts the array in place by index, then copies it into a new array grouped by
     * level 2, 1, 0 and -1. For example items (index 5, level 0), (3, 2) and (9, 1) come out as 3,
     * 9, 5. Items with any other level are not copied and leave null slots at the end; an empty
     * array is returned empty.
     */
    private PollenItem[] ordenarPolenLevel (PollenItem[] a)
    {
    	PollenItem tmp;
    	int n,istar,j;
			n =  a.length-1  ;

			for( istar = 0; istar < n; istar ++ )
			{
				int menor = istar;
				for (j = istar + 1; j <= n; j++)
					if (a[j].index < a[menor].index)
						menor = j;
				if (menor !=istar)
			  {
					tmp = a[menor];
					a[menor] = a[istar] ;
					a[istar] = tmp ;
			  }
			}
			// The groups are taken in index order, so items with the same level keep ascending
			// index.
			PollenItem b[] = new PollenItem[a.length];
    	int l =0;
    	for (int i=0;i<a.length;i++)
    		if (a[i].level==2)
    			b[l++]=a[i];
    	for (int i=0;i<a.length;i++)
    		if (a[i].level==1)
    			b[l++]=a[i];
   		for (int i=0;i<a.length;i++)
   			if (a[i].level==0)
       			b[l++]=a[i];
   		for (int i=0;i<a.length;i++)
   			if (a[i].level==-1)
   				b[l++]=a[i];
   		return b;
    }
    
    
  public final int getLegendColor()
  {
      // Above API 22 the colour comes from the theme; otherwise from a fixed resource. sdkVersion
      // is 0 until onCreate sets it, which selects the resource branch.
      if (sdkVersion>22)
        return  (ThemeColors.legendColor(getResources()));
    else
      return getResources().getColor(R.color.leyenda_grafico);
  }
  /**
   * Does the same as onClick on the back button.
   */
  public void volver(View view) {
    Fx.vibra(30, this);
    finish();
}

/**
 * Gives the list a fixed height so it shows every row without scrolling itself. Each row counts as
 * 60 dp plus one divider; for example 5 rows at density 2 with 1 px dividers give (120 + 1) * 5 =
 * 605 px.
 */
public final void fitListToContent(ListView list)
{
    // Not focusable, so the list does not take focus when it is laid out.
    list.setFocusable(false);
    Adapter adapt = list.getAdapter(); 
    float listheight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    ViewGroup.LayoutParams params = list.getLayoutParams();
    params.height =(int)((listheight + list.getDividerHeight()) * adapt.getCount());
    list.setLayoutParams(params); 
    list.requestLayout();
}
@Override
public void onClick(View v) {
  if (v.getId() == R.id.volver) {
    Fx.vibra(30, this);
    finish();
  }
}

}
