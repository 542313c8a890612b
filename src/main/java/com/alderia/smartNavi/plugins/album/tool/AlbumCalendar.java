/*
 * Shows a borderless popup calendar that edits a date kept as "year/month/day" text in a text
 * field owned by the caller. The caller first passes the field to setCalendarTextField and then
 * calls init. init parses the field, fills the year and month combo boxes, gives each day label a
 * click listener and draws the month. A change in either combo box stores the new value and
 * redraws through refresh, which places day numbers using getFirstDayOfMonth and getDaysOfMonth. A
 * click on a day writes the new date back into the field and hides the dialog.
 */
package com.alderia.smartNavi.plugins.album.tool;

import com.alderia.smartNavi.plugins.album.PhotoAlbum;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.GregorianCalendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * selectedYear, selectedMonth and selectedDay hold the date currently on screen.
 * currentSelectedDate keeps the field's date as it was when init ran, and only that date gets the
 * highlight, so the highlight stays put while the user browses other months.
 */
public class AlbumCalendar extends javax.swing.JDialog {

    /**
     * Holds this dialog so that selectDay, which runs from the inner listener class, can hide it.
     * It is set right after initComponents in the constructor.
     */
    private AlbumCalendar self;
    private JLabel[] cells = new JLabel[42];
    private JTextField calendarTextField;
    private Integer selectedYear;
    private Integer selectedMonth;
    private Integer selectedDay;
    /**
     * Values added into the weekday count in getFirstDayOfMonth, indexed by month minus one.
     * January reads index 0 and December reads index 11.
     */
    private final static int[] SERIAL_CALENDAR_NUMBER = {6, 2, 2, 5, 0, 3, 5, 1, 4, 6, 2, 4};
    /**
     * Stays false until init finishes. The combo listeners ignore events while it is false,
     * because filling and selecting the combos in init fires item events before selectedMonth and
     * selectedDay are set. A refresh at that point would unbox a null Integer.
     */
    private boolean isInit = false;
    /**
     * The field's text split at "/" when init ran: element 0 is the year, 1 the month and 2 the
     * day. Later clicks and combo changes never update it.
     */
    private String[] currentSelectedDate;

    /**
     * Creates new AlbumCalendar dialog
     */
    public AlbumCalendar(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // init cannot run here because it needs calendarTextField, which the caller supplies only
        // after construction.
        initComponents();
        this.self = this;
    }

    /**
     * Precondition: setCalendarTextField has been called with a field whose text has at least
     * three numeric parts separated by "/". Fewer parts throw ArrayIndexOutOfBoundsException, and
     * non-numeric parts throw NumberFormatException from Integer.valueOf. Leading zeros such as
     * "05" parse to 5.
     */
    public void init() {

        currentSelectedDate = calendarTextField.getText().split("/");
        //填入年份、月份下拉框
        DefaultComboBoxModel dcbm_year = new DefaultComboBoxModel();
        DefaultComboBoxModel dcbm_month = new DefaultComboBoxModel();
        // The upper bound is exclusive, so the years offered run from 1981 to 2099.
        for (int i = 1981; i < 2100; i++) {
            dcbm_year.addElement(new Integer(i));
        }
        for (int i = 1; i <= 12; i++) {
            dcbm_month.addElement(new Integer(i));
        }

        // For a non-editable JComboBox, setSelectedItem with a value missing from the model leaves
        // the selection unchanged. A year outside 1981–2099 is still stored in selectedYear and
        // drawn, even though the combo shows some other year. Matching uses Integer.equals, so the
        // parsed value finds the model's own Integer objects.
        selectedYear = Integer.valueOf(currentSelectedDate[0]);
        yearComboBox.setModel(dcbm_year);
        yearComboBox.setSelectedItem(selectedYear);

        selectedMonth = Integer.valueOf(currentSelectedDate[1]);
        monthComboBox.setModel(dcbm_month);
        monthComboBox.setSelectedItem(selectedMonth);

        selectedDay = Integer.valueOf(currentSelectedDate[2]);
        // A single listener instance serves all cells. It tells them apart through evt.getSource
        // in selectDay.
        CellMouseListener cellListener = new CellMouseListener();
        // getComponents returns the children in the order initComponents added them. The cast
        // relies on dayPanel holding only the 42 day labels.
        Component[] cps = dayPanel.getComponents();
        for (int i = 0; i < cps.length; i++) {
            ((JLabel) cps[i]).addMouseListener(cellListener);
        }
        // refresh runs while isInit is still false, so this first draw comes only from here and
        // not from any combo event.
        refresh();
        isInit = true;
    }

    /**
     * Starts from 31 and lowers it only for February and the four 30-day months. For example,
     * month 4 gives 30, month 2 of 2024 gives 29 and month 2 of 2023 gives 28.
     */
    private int getDaysOfMonth() {
        int days = 31;
        if (selectedMonth == 2 || selectedMonth == 4 || selectedMonth == 6 || selectedMonth == 9 || selectedMonth == 11) {
            if (selectedMonth == 2) {
                // GregorianCalendar.isLeapYear applies the Gregorian rule: divisible by 4, except
                // centuries not divisible by 400. Within the combo range this makes 2000 a leap
                // year.
                GregorianCalendar gc = new GregorianCalendar();
                boolean isLeapYear = gc.isLeapYear(selectedYear);
                if (isLeapYear) {
                    days = 29;
                } else {
                    days = 28;
                }
            } else {
                days = 30;
            }
        }
        return days;
    }

    /**
     * Returns the grid column of day 1 as a number from 0 to 6, where 0 is Sunday. This matches
     * the Sun-to-Sat order of the header labels and the seven-column day grid. The count is always
     * positive here, so the modulo never goes negative.
     */
    private int getFirstDayOfMonth() {
        int firstDayofMonth = 0;
        int countNumber = 0;
        int year = selectedYear;
        int month = selectedMonth;
        //count = year + year/4 - year/100 + year/400 + SERIAL_CALENDAR_NUMBER[month - 1]
        //注意这里的小数是向下取整
        countNumber = year + year / 4 - year / 100 + year / 400 + SERIAL_CALENDAR_NUMBER[month - 1];
        // The year/4 - year/100 + year/400 terms already count the current year's leap day, which
        // does not come before any date in January or February. The net change is −1 for a year
        // divisible by 400 (−1, +1, −1), 0 for a century not divisible by 400 (−1, +1), and −1 for
        // any other year divisible by 4. For 2000-01, the count is 2000+500−20+5+6 = 2491, and the
        // adjustment brings it to 2490.
        if (year % 4 == 0 && month < 3) {
            countNumber--;
            if (year % 100 == 0) {
                countNumber++;
            }
            if (year % 400 == 0) {
                countNumber--;
            }
        }
        // Continuing the 2000-01 case: (2490+1) % 7 = 6, so day 1 goes in the Saturday column. For
        // 2023-03, the count is 2023+505−20+5+2 = 2515 with no adjustment, and (2515+1) % 7 = 3
        // places day 1 under Wednesday.
        firstDayofMonth = (countNumber + 1) % 7;
        return firstDayofMonth;
    }

    /**
     * 刷新日历 重新获取当月天数 并显示出来 默认显示星期日为第一天
     */
    private void refresh() {

        // Cells with index in [start, end) show days 1 to the month's length. For a month starting
        // on Saturday (start 6) with 31 days, end is 37, so cells 6 to 36 show 1 to 31. The
        // largest end possible is 37, which fits within the 42 cells.
        int start = this.getFirstDayOfMonth();
        int end = this.getDaysOfMonth() + start;

        int dayIndex = 1;
        Component[] cps = dayPanel.getComponents();
        for (int i = 0; i < cps.length; i++) {
            JLabel cell = (JLabel) cps[i];
            // Every cell's opacity is reset to false, so a highlight painted by an earlier refresh
            // is cleared before the new month is drawn.
            if (i < start || i >= end) {
                cell.setVisible(false);
                cell.setOpaque(false);
            } else {
                // Visible cells are numbered consecutively from 1. selectDay later reads this text
                // back as the chosen day.
                cell.setText(new Integer(dayIndex).toString());
                cell.setVisible(true);
                cell.setOpaque(false);
                // Highlights the day only while the displayed year and month equal those parsed at
                // init. The day comparison unboxes selectedDay against the int dayIndex. The
                // background colour shows only because the cell is made opaque as well.
                if (Integer.valueOf(currentSelectedDate[0]).equals(selectedYear)
                        && Integer.valueOf(currentSelectedDate[1]).equals(selectedMonth)
                        && selectedDay == dayIndex) {
                    cell.setBackground(new Color(255, 204, 204));
                    cell.setOpaque(true);
                }
                dayIndex++;
            }
        }
    }

    /**
     * Runs from the cell listener when a visible day label is clicked. It takes the day from the
     * label's text, so selectedDay changes while year and month keep the combo values.
     */
    private void selectDay(MouseEvent evt) {
        String oldText = calendarTextField.getText();
        selectedDay = new Integer(((JLabel) evt.getSource()).getText());
        // Numbers are written without zero padding. Year 2023, month 3 and day 5 give "2023/3/5",
        // which init can parse again on a later call.
        String date = new StringBuffer()
                .append(selectedYear)
                .append("/")
                .append(selectedMonth)
                .append("/")
                .append(selectedDay)
                .toString();
        calendarTextField.setText(
                date);
        // When the new text differs, the flag is not touched here. It is a static field on
        // PhotoAlbum, so the assignment is visible across the plugin.
        if (oldText.equals(date)) {
            PhotoAlbum.projectHasChange = true; //如果与原始值一样，则也触发类似修改操作
        }
        // The dialog is only hidden, not disposed, so its components, models and listeners remain
        // in place.
        self.setVisible(false);

    }

    /**
     * Must be called before init, which reads this field's text. selectDay writes the chosen date
     * back into the same field.
     */
    public void setCalendarTextField(JTextField calendarTextField) {
        this.calendarTextField = calendarTextField;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        rootPanel = new javax.swing.JPanel();
        monthLabel = new javax.swing.JLabel();
        yearLabel = new javax.swing.JLabel();
        yearComboBox = new javax.swing.JComboBox<>();
        monthComboBox = new javax.swing.JComboBox<>();
        weekPanel = new javax.swing.JPanel();
        sunLabel = new javax.swing.JLabel();
        monLabel = new javax.swing.JLabel();
        tuesLabel = new javax.swing.JLabel();
        wedLabel = new javax.swing.JLabel();
        thursLabel = new javax.swing.JLabel();
        friLabel = new javax.swing.JLabel();
        SatLabel = new javax.swing.JLabel();
        dayPanel = new javax.swing.JPanel();
        cellLabel1 = new javax.swing.JLabel();
        cellLabel2 = new javax.swing.JLabel();
        cellLabel3 = new javax.swing.JLabel();
        cellLabel4 = new javax.swing.JLabel();
        cellLabel5 = new javax.swing.JLabel();
        cellLabel6 = new javax.swing.JLabel();
        cellLabel7 = new javax.swing.JLabel();
        cellLabel8 = new javax.swing.JLabel();
        cellLabel9 = new javax.swing.JLabel();
        cellLabel10 = new javax.swing.JLabel();
        cellLabel11 = new javax.swing.JLabel();
        cellLabel12 = new javax.swing.JLabel();
        cellLabel13 = new javax.swing.JLabel();
        cellLabel14 = new javax.swing.JLabel();
        cellLabel15 = new javax.swing.JLabel();
        cellLabel16 = new javax.swing.JLabel();
        cellLabel17 = new javax.swing.JLabel();
        cellLabel18 = new javax.swing.JLabel();
        cellLabel19 = new javax.swing.JLabel();
        cellLabel20 = new javax.swing.JLabel();
        cellLabel21 = new javax.swing.JLabel();
        cellLabel22 = new javax.swing.JLabel();
        cellLabel23 = new javax.swing.JLabel();
        cellLabel24 = new javax.swing.JLabel();
        cellLabel25 = new javax.swing.JLabel();
        cellLabel26 = new javax.swing.JLabel();
        cellLabel27 = new javax.swing.JLabel();
        cellLabel28 = new javax.swing.JLabel();
        cellLabel29 = new javax.swing.JLabel();
        cellLabel30 = new javax.swing.JLabel();
        cellLabel31 = new javax.swing.JLabel();
        cellLabel32 = new javax.swing.JLabel();
        cellLabel33 = new javax.swing.JLabel();
        cellLabel34 = new javax.swing.JLabel();
        cellLabel35 = new javax.swing.JLabel();
        cellLabel36 = new javax.swing.JLabel();
        cellLabel37 = new javax.swing.JLabel();
        cellLabel38 = new javax.swing.JLabel();
        cellLabel39 = new javax.swing.JLabel();
        cellLabel40 = new javax.swing.JLabel();
        cellLabel41 = new javax.swing.JLabel();
        cellLabel42 = new javax.swing.JLabel();

        // The window has no title bar and a fixed size. Closing it disposes the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        setUndecorated(true);

        // AbsoluteLayout places each child at the x, y, width and height given in its
        // AbsoluteConstraints. A size of −1 means the child's preferred size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        rootPanel.setBackground(new java.awt.Color(255, 255, 255));
        rootPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder(null, new java.awt.Color(204, 204, 204)));
        rootPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        monthLabel.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        monthLabel.setText("Month : ");
        rootPanel.add(monthLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, -1, -1));

        yearLabel.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        yearLabel.setText("Year : ");
        rootPanel.add(yearLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 10, -1, -1));

        yearComboBox.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        yearComboBox.setMinimumSize(new java.awt.Dimension(42, 26));
        yearComboBox.setOpaque(false);
        yearComboBox.setPreferredSize(new java.awt.Dimension(42, 26));
        // Selection changes go to yearComboBoxItemStateChanged, which does nothing until init has
        // set isInit.
        yearComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                yearComboBoxItemStateChanged(evt);
            }
        });
        rootPanel.add(yearComboBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 10, 59, 17));

        monthComboBox.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        // The month list shows six rows at once and scrolls for the other six.
        monthComboBox.setMaximumRowCount(6);
        monthComboBox.setOpaque(false);
        monthComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                monthComboBoxItemStateChanged(evt);
            }
        });
        rootPanel.add(monthComboBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 10, 59, 18));

        weekPanel.setBackground(new java.awt.Color(153, 204, 255));
        weekPanel.setMinimumSize(new java.awt.Dimension(164, 16));
        weekPanel.setPreferredSize(new java.awt.Dimension(164, 16));
        // One row with a column per added label, which gives the seven weekday headers.
        weekPanel.setLayout(new java.awt.GridLayout(1, 0));

        // The header order, Sun through Sat, must stay aligned with getFirstDayOfMonth, where
        // column 0 is Sunday.
        sunLabel.setFont(new java.awt.Font("Dialog", 1, 10)); // NOI18N
        sunLabel.setForeground(new java.awt.Color(255, 102, 102));
        sunLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        sunLabel.setText("Sun");
        weekPanel.add(sunLabel);

        monLabel.setFont(new java.awt.Font("Dialog", 1, 10)); // NOI18N
        monLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        monLabel.setText("Mon");
        weekPanel.add(monLabel);

        tuesLabel.setFont(new java.awt.Font("Dialog", 1, 10)); // NOI18N
        tuesLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        tuesLabel.setText("Tues");
        weekPanel.add(tuesLabel);

        wedLabel.setFont(new java.awt.Font("Dialog", 1, 10)); // NOI18N
        wedLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        wedLabel.setText("Wed");
        weekPanel.add(wedLabel);

        thursLabel.setFont(new java.awt.Font("Dialog", 1, 10)); // NOI18N
        thursLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        thursLabel.setText("Thus");
        weekPanel.add(thursLabel);

        friLabel.setFont(new java.awt.Font("Dialog", 1, 10)); // NOI18N
        friLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        friLabel.setText("Fri");
        weekPanel.add(friLabel);

        SatLabel.setFont(new java.awt.Font("Dialog", 1, 10)); // NOI18N
        SatLabel.setForeground(new java.awt.Color(0, 153, 153));
        SatLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        SatLabel.setText("Sat");
        weekPanel.add(SatLabel);

        rootPanel.add(weekPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 30, 218, 30));

        dayPanel.setBackground(new java.awt.Color(255, 255, 255));
        // Seven columns with a 10-pixel horizontal gap and as many rows as needed. The 42 cells
        // fill six rows.
        dayPanel.setLayout(new java.awt.GridLayout(0, 7, 10, 0));

        // The designer texts and the "1" placeholders on cells 32 to 42 are replaced by refresh
        // before the grid is drawn, and any cell outside the month is hidden.
        cellLabel1.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel1.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel1.setText("1");
        // The add order sets each cell's index in getComponents, which refresh maps to grid
        // positions.
        dayPanel.add(cellLabel1);

        cellLabel2.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel2.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel2.setText("2");
        dayPanel.add(cellLabel2);

        cellLabel3.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel3.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel3.setText("3");
        dayPanel.add(cellLabel3);

        cellLabel4.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel4.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel4.setText("4");
        dayPanel.add(cellLabel4);

        cellLabel5.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel5.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel5.setText("5");
        dayPanel.add(cellLabel5);

        cellLabel6.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel6.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel6.setText("6");
        dayPanel.add(cellLabel6);

        cellLabel7.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel7.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel7.setText("7");
        dayPanel.add(cellLabel7);

        cellLabel8.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel8.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel8.setText("8");
        dayPanel.add(cellLabel8);

        cellLabel9.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel9.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel9.setText("9");
        dayPanel.add(cellLabel9);

        cellLabel10.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel10.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel10.setText("10");
        dayPanel.add(cellLabel10);

        cellLabel11.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel11.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel11.setText("11");
        dayPanel.add(cellLabel11);

        cellLabel12.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel12.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel12.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel12.setText("12");
        dayPanel.add(cellLabel12);

        cellLabel13.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel13.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel13.setText("13");
        dayPanel.add(cellLabel13);

        cellLabel14.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel14.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel14.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel14.setText("14");
        dayPanel.add(cellLabel14);

        cellLabel15.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel15.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel15.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel15.setText("15");
        dayPanel.add(cellLabel15);

        cellLabel16.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel16.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel16.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel16.setText("16");
        dayPanel.add(cellLabel16);

        cellLabel17.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel17.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel17.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel17.setText("17");
        dayPanel.add(cellLabel17);

        cellLabel18.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel18.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel18.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel18.setText("18");
        dayPanel.add(cellLabel18);

        cellLabel19.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel19.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel19.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel19.setText("19");
        dayPanel.add(cellLabel19);

        cellLabel20.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel20.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel20.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel20.setText("20");
        dayPanel.add(cellLabel20);

        cellLabel21.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel21.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel21.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel21.setText("21");
        dayPanel.add(cellLabel21);

        cellLabel22.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel22.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel22.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel22.setText("22");
        dayPanel.add(cellLabel22);

        cellLabel23.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel23.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel23.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel23.setText("23");
        dayPanel.add(cellLabel23);

        cellLabel24.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel24.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel24.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel24.setText("24");
        dayPanel.add(cellLabel24);

        cellLabel25.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel25.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel25.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel25.setText("25");
        dayPanel.add(cellLabel25);

        cellLabel26.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel26.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel26.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel26.setText("26");
        dayPanel.add(cellLabel26);

        cellLabel27.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel27.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel27.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel27.setText("27");
        dayPanel.add(cellLabel27);

        cellLabel28.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel28.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel28.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel28.setText("28");
        dayPanel.add(cellLabel28);

        cellLabel29.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel29.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel29.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel29.setText("29");
        dayPanel.add(cellLabel29);

        cellLabel30.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel30.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel30.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel30.setText("30");
        dayPanel.add(cellLabel30);

        cellLabel31.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel31.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel31.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel31.setText("31");
        dayPanel.add(cellLabel31);

        cellLabel32.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel32.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel32.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel32.setText("1");
        dayPanel.add(cellLabel32);

        cellLabel33.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel33.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel33.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel33.setText("1");
        dayPanel.add(cellLabel33);

        cellLabel34.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel34.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel34.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel34.setText("1");
        dayPanel.add(cellLabel34);

        cellLabel35.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel35.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel35.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel35.setText("1");
        dayPanel.add(cellLabel35);

        cellLabel36.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel36.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel36.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel36.setText("1");
        dayPanel.add(cellLabel36);

        cellLabel37.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel37.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel37.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel37.setText("1");
        dayPanel.add(cellLabel37);

        cellLabel38.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel38.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel38.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel38.setText("1");
        dayPanel.add(cellLabel38);

        cellLabel39.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel39.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel39.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel39.setText("1");
        dayPanel.add(cellLabel39);

        cellLabel40.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel40.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel40.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel40.setText("1");
        dayPanel.add(cellLabel40);

        cellLabel41.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel41.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel41.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel41.setText("1");
        dayPanel.add(cellLabel41);

        cellLabel42.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        cellLabel42.setForeground(new java.awt.Color(51, 51, 153));
        cellLabel42.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        cellLabel42.setText("1");
        dayPanel.add(cellLabel42);

        // The day grid sits directly below the weekday header, which ends at y 60.
        rootPanel.add(dayPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(2, 60, 217, -1));

        // The root panel has a fixed 223×170 size inside the content pane, and pack sizes the
        // dialog to fit it.
        getContentPane().add(rootPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 223, 170));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void yearComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_yearComboBoxItemStateChanged

        // A combo box fires DESELECTED for the old item and SELECTED for the new one. Reacting
        // only to SELECTED gives one refresh per change.
        if (isInit && evt.getStateChange() == ItemEvent.SELECTED) {
            // The cast holds because init fills the year model with Integer values only.
            selectedYear = (Integer) yearComboBox.getSelectedItem();
            refresh();
        }
    }//GEN-LAST:event_yearComboBoxItemStateChanged

    private void monthComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_monthComboBoxItemStateChanged

        if (isInit && evt.getStateChange() == ItemEvent.SELECTED) {
            // Only the month changes; selectedDay stays as it was. The highlight follows
            // currentSelectedDate, so it appears only when the original year and month are shown
            // again.
            selectedMonth = (Integer) monthComboBox.getSelectedItem();
            refresh();
        }
    }//GEN-LAST:event_monthComboBoxItemStateChanged

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Shows the dialog as laid out by initComponents alone. Neither
                // setCalendarTextField nor init is called, so the combo boxes have no items and
                // the grid keeps its designer texts.
                AlbumCalendar dialog = new AlbumCalendar(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    // Closing the window ends the whole JVM, which suits only this standalone
                    // launch.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel SatLabel;
    private javax.swing.JLabel cellLabel1;
    private javax.swing.JLabel cellLabel10;
    private javax.swing.JLabel cellLabel11;
    private javax.swing.JLabel cellLabel12;
    private javax.swing.JLabel cellLabel13;
    private javax.swing.JLabel cellLabel14;
    private javax.swing.JLabel cellLabel15;
    private javax.swing.JLabel cellLabel16;
    private javax.swing.JLabel cellLabel17;
    private javax.swing.JLabel cellLabel18;
    private javax.swing.JLabel cellLabel19;
    private javax.swing.JLabel cellLabel2;
    private javax.swing.JLabel cellLabel20;
    private javax.swing.JLabel cellLabel21;
    private javax.swing.JLabel cellLabel22;
    private javax.swing.JLabel cellLabel23;
    private javax.swing.JLabel cellLabel24;
    private javax.swing.JLabel cellLabel25;
    private javax.swing.JLabel cellLabel26;
    private javax.swing.JLabel cellLabel27;
    private javax.swing.JLabel cellLabel28;
    private javax.swing.JLabel cellLabel29;
    private javax.swing.JLabel cellLabel3;
    private javax.swing.JLabel cellLabel30;
    private javax.swing.JLabel cellLabel31;
    private javax.swing.JLabel cellLabel32;
    private javax.swing.JLabel cellLabel33;
    private javax.swing.JLabel cellLabel34;
    private javax.swing.JLabel cellLabel35;
    private javax.swing.JLabel cellLabel36;
    private javax.swing.JLabel cellLabel37;
    private javax.swing.JLabel cellLabel38;
    private javax.swing.JLabel cellLabel39;
    private javax.swing.JLabel cellLabel4;
    private javax.swing.JLabel cellLabel40;
    private javax.swing.JLabel cellLabel41;
    private javax.swing.JLabel cellLabel42;
    private javax.swing.JLabel cellLabel5;
    private javax.swing.JLabel cellLabel6;
    private javax.swing.JLabel cellLabel7;
    private javax.swing.JLabel cellLabel8;
    private javax.swing.JLabel cellLabel9;
    /**
     * Its children, in add order, are the 42 day cells. init and refresh reach them through
     * getComponents rather than through the cellLabel fields.
     */
    private javax.swing.JPanel dayPanel;
    private javax.swing.JLabel friLabel;
    private javax.swing.JLabel monLabel;
    /**
     * A raw JComboBox. The listeners cast its selection to Integer, which depends on init
     * installing a model of Integer values.
     */
    private javax.swing.JComboBox monthComboBox;
    private javax.swing.JLabel monthLabel;
    private javax.swing.JPanel rootPanel;
    private javax.swing.JLabel sunLabel;
    private javax.swing.JLabel thursLabel;
    private javax.swing.JLabel tuesLabel;
    private javax.swing.JLabel wedLabel;
    private javax.swing.JPanel weekPanel;
    private javax.swing.JComboBox yearComboBox;
    private javax.swing.JLabel yearLabel;
    // End of variables declaration//GEN-END:variables

    class CellMouseListener implements MouseListener {

        /**
         * Swing reports a click only after a press and release on the same label. Hidden cells are
         * never clicked, so selectDay always reads a day number.
         */
        public void mouseClicked(MouseEvent evt) {
            selectDay(evt);
        }

        /**
         * The empty bodies are needed because the class implements MouseListener directly. Only
         * clicks drive the calendar.
         */
        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }
    }
}
