/*
 * Shows the favorite-section statistics that CmsFavorManager keeps. On create it binds the views,
 * fills in the current and hottest favorite labels and the count of remaining ids, and builds a
 * click-count rank table and a fixed board-to-section table. It then wires the save and reset
 * buttons, whose listeners call back into refreshFavorite, buildRankTable and buildBoardTable, so
 * those methods stay visible in the package.
 */
package cn.ralvonex.android.cleanmvp;

import cn.ralvonex.android.R;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.ralvonex.android.cleanmvp.favorite.CmsFavorManager;
import cn.ralvonex.android.ui.ActivityBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TestFocusPageActivity extends ActivityBase {
    private static final String TAG = TestFocusPageActivity.class.getSimpleName();

    TableLayout headerTable;
    TextView preferredNameView;
    TextView preferredCountView;
    TextView hotNameView;
    TextView hotCountView;
    Button saveButton;
    Button resetButton;
    TextView countView;
    TextView idsView;
    TableLayout dataTable;

    /**
     * Row 0 is the header; each later row pairs a board id with a section id and name joined by an
     * underscore, and every row has exactly two columns.
     */
    private static String[][] boardData = {
            {"板块id_名字", "栏目id_名字"},
            {"feeling", "27115_综合"}, {"934", "27116_婆媳"}, {"oldgirl", "27117_剩女"}, {"motss", "27118_同志"},
            {"funinfo", "27112_八卦"}, {"filmtv", "27113_影视"}, {"tianyamyself", "27114_美女"}, {"no20", "27337_职场"},
            {"develop", "27106_财经"}, {"house", "27107_房产"}, {"stocks", "27110_股市"}, {"cars", "27297_汽车"},
            {"no05", "27285_文化"}, {"free", "27105_杂谈"}, {"worldlook", "27104_国际"},
            {"98", "27286_亲子"}, {"no11", "27287_时尚"}, {"16", "27288_鬼话"}, {"fans", "27289_体育"},
            {"travel", "27290_旅游"}, {"hn", "27291_海南"}, {"45", "27292_重庆"}, {"329", "27294_广东"},
            {"284", "27293_四川"}, {"333", "27295_台湾"}};

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById finds nothing until it is.
        setContentView(R.layout.activity_focus_test);
        bindViews();
        refreshFavorite();
        showIdCount();
        buildRankTable();
        buildBoardTable();
        // Listeners are wired last, after the views they update are bound and filled.
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Caches the layout's views in fields that the refresh and build methods and the two click
     * listeners read.
     */
    private void bindViews() {
        headerTable = (TableLayout) findViewById(R.id.rank_table);
        dataTable = (TableLayout) findViewById(R.id.allboard_table);
        preferredNameView = (TextView) findViewById(R.id.favor_name);
        preferredCountView = (TextView) findViewById(R.id.favor_count);
        hotNameView = (TextView) findViewById(R.id.max_name);
        hotCountView = (TextView) findViewById(R.id.max_count);
        saveButton = (Button) findViewById(R.id.btn_save);
        resetButton = (Button) findViewById(R.id.btn_reset);
        countView = (TextView) findViewById(R.id.board_count);
        idsView = (TextView) findViewById(R.id.board_ids);
    }

    private void bindListeners() {
        saveButton.setOnClickListener(new SaveClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
    }

    /**
     * 重建喜好
     */
    final void refreshFavorite() {
        // Both arrays are read the same way: the name at index 0 and the count as text at index 1.
        String[] favArray = CmsFavorManager.getCurFavArray(this);

        String favName = favArray[0];
        String favCount = favArray[1];
        preferredNameView.setText(favName);
        preferredCountView.setText(favCount);

        String[] maxArray = CmsFavorManager.getMaxFavArray(this);
        String maxName = maxArray[0];
        String maxCount = maxArray[1];
        hotNameView.setText(maxName);
        hotCountView.setText(maxCount);
    }

    final void buildRankTable() {
        TableRow rowHeader = new TableRow(this);
        TextView label_remark = new TextView(this);
        label_remark.setText("栏目id_名字");
        label_remark.setTextColor(TestFocusPageActivity.this.getResources().getColor(R.color.content));
        rowHeader.addView(label_remark, 0);

        TextView label_count = new TextView(this);
        label_count.setText("点击数");
        label_count.setTextColor(TestFocusPageActivity.this.getResources().getColor(R.color.content));
        rowHeader.addView(label_count, 1);

        // The header row always goes in, even when no counts are stored.
        headerTable.addView(rowHeader); // Added the TableRow to the TableLayout
        Map map = CmsFavorManager.loadFavMap(this);
        // A null or empty map leaves only the header row.
        if (map != null && !map.isEmpty()) {
            List<Map.Entry<String, Integer>> mapList = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
            // The highest count comes first; for example, counts 2, 9 and 5 come out as 9, 5 and
            // 2.
            Collections.sort(mapList, new EntryComparator(TestFocusPageActivity.this));
            for (int i = 0; i < mapList.size(); i++) {
                String sectionId = mapList.get(i).getKey();
                // The key is a section id, and getSectionName turns it into the label shown in the
                // first column.
                String remark = CmsFavorManager.getSectionName(sectionId);
                int count = mapList.get(i).getValue();

                TableRow tableRow = new TableRow(this);

                TextView textViewRemark = new TextView(this);
                textViewRemark.setText(remark);
                textViewRemark.setTextColor(TestFocusPageActivity.this.getResources().getColor(R.color.content));
                tableRow.addView(textViewRemark, 0);

                TextView textViewCount = new TextView(this);
                textViewCount.setText(String.valueOf(count));
                textViewCount.setTextColor(TestFocusPageActivity.this.getResources().getColor(R.color.content));
                tableRow.addView(textViewCount, 1);

                headerTable.addView(tableRow);
            }
        }
    }

    /**
     * Fills the table with one row per board/section id pair.
     */
    final void buildBoardTable() {
        // Row 0 of boardData becomes a visible header row, so the table gets 26 rows: one header
        // and 25 pairs.
        for (int i = 0; i < boardData.length; i++) {
            TableRow tbrow = new TableRow(this);
            // The column count is taken from row 0, so every row needs at least as many entries as
            // the header.
            for (int j = 0; j < boardData[0].length; j++) {
                TextView tv = new TextView(this);
                tv.setText(boardData[i][j]);
                tv.setTextColor(TestFocusPageActivity.this.getResources().getColor(R.color.content));
                tbrow.addView(tv, j);
            }
            dataTable.addView(tbrow); // Added the TableRow to the TableLayout
        }
    }

    private void showIdCount() {
        // The ids come as one comma-separated string; for example, "12,30,7" splits into 3, and a
        // null string leaves the count at zero.
        String ids = CmsFavorManager.getRemainingFavIds(this);
        int count = 0;
        if (ids != null) {
            String[] array = ids.split(",");
            count = array.length;
        }
        countView.setText(String.valueOf(count));
        idsView.setText(ids);
    }
}
