package com.borland.dspspb.merger.util.ui;

import com.borland.dspspb.merger.util.Searcher;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Базовый диалог поиска.
 */
public abstract class SearchDialog extends JDialog {
    /**
     * Creates a new SearchDialog object.
     *
     * @param searcher       Owner searcher
     * @param mergeComponent Component for search
     * @param parentFrame    The owner Frame
     */
    protected SearchDialog(Searcher searcher, Component mergeComponent, Frame parentFrame) {
        super(parentFrame);
        // initDialog runs inside the constructor, so subclass overrides of createSearchComboBox,
        // getYOffset, makeupContentPane and checkCanFind run before the subclass's own field
        // initializers.
        initDialog(searcher, mergeComponent);
    }

    /**
     * Creates a new SearchDialog object.
     *
     * @param searcher        Owner searcher
     * @param mergeComponent  Component for search
     * @param parentDialog The owner Dialog
     */
    protected SearchDialog(Searcher searcher, Component mergeComponent, Dialog parentDialog) {
        super(parentDialog);
        initDialog(searcher, mergeComponent);
    }

    /**
     * Creates a new SearchDialog object.
     *
     * @param searcher        Owner searcher
     * @param mergeComponent  Component for search
     */
    protected SearchDialog(Searcher searcher, Component mergeComponent) {
        initDialog(searcher, mergeComponent);
    }

    /**
     * Создает _searchComboBox using _searcher.
     */
    protected void createSearchComboBox() {
        // Editable so the user can type a string not yet in the list.
        _searchComboBox = new JComboBox<>(_searcher.getSearchStrings());
        _searchComboBox.setEditable(true);
    }

    /*
     * Returns y offset for content pane widgets. It is necessary for derived
     * classes that has addidtional widget(s) on content pane.
     */
    protected int getYOffset() {
        // A subclass returning n keeps grid rows 0 to n-1 of the search pane for its own widgets.
        return 0;
    }

    /**
     * Разномещает текущие контролы на content pane.
     */
    protected void makeupContentPane(JPanel searchPane, JPanel buttonsPane) {
        // Each add takes the next row: with offset 2 the combo box lands in row 2 and the three
        // check boxes in rows 3, 4 and 5.
        int y = getYOffset();

        searchPane.add(_searchComboBox, new GridBagConstraints(0, y++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 3, 3, 0), 0, 0));
        searchPane.add(_caseSensitiveCheckBox, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        searchPane.add(_wholeWordChecBox, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        searchPane.add(_regularExpressionCheckBox, new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // JPanel для того, чтобы выровнить кнопки
        JPanel buttonsPanel = new JPanel();
        // One row per button with 5-pixel gaps; placing the panel NORTH keeps the buttons at their
        // own height at the top.
        buttonsPanel.setLayout(new GridLayout(3, 1, 5, 5));
        buttonsPanel.add(_findNextButton);
        buttonsPanel.add(_findPrevButton);
        buttonsPanel.add(_cancelButton);

        buttonsPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 0));
        buttonsPane.setLayout(new BorderLayout());
        buttonsPane.add(buttonsPanel, BorderLayout.NORTH);

        getContentPane().setLayout(new BorderLayout());
        ((JComponent)getContentPane()).setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        getContentPane().add(searchPane, BorderLayout.CENTER);
        getContentPane().add(buttonsPane, BorderLayout.EAST);
    }

    /**
     * Общий на все диалоги способ создания и инициализации диалога.
     *
     * @param searcher        Owner searcher
     * @param mergeComponent  Component for search
     */
    protected void initDialog(Searcher searcher, Component mergeComponent) {
        setTitle(ResourceHelper.getString("ui_i18n", "searchDialog.TitleId", "Find"));

        //готовим поиск-список для набора
        _searcher = searcher;
        _mergeComponent = mergeComponent;
        // _searcher must be set first, since createSearchComboBox reads it.
        createSearchComboBox();

        // Устанавливаем выделение всего набора в поле search string
        _searchComboBox.setEditable(true);
        // Selecting all the text means typing replaces the preselected string.
        _searchComboBox.getEditor().selectAll();

        // создаем чеки
        _caseSensitiveCheckBox =
            new JCheckBox(
                ResourceHelper.getString("ui_i18n",
                            "searchDialog.canseSensitiveOptionNameId",
                            "Case sensitive"));
        _caseSensitiveCheckBox.setSelected(_searcher.isMatchCase());

        _wholeWordChecBox =
            new JCheckBox(
                ResourceHelper.getString("ui_i18n",
                            "searchDialog.wholeWordsOptionNameId",
                            "Whole words only"));
        _wholeWordChecBox.setSelected(_searcher.isWholeWord());

        _regularExpressionCheckBox =
            new JCheckBox(
                ResourceHelper.getString("ui_i18n",
                            "searchDialog.regularExpressionOptionNameId",
                            "Regular expression"));

        // Registered before setSelected, so a searcher already in regular-expression mode triggers
        // one reload here; every later toggle reloads the list from the searcher too.
        _regularExpressionCheckBox.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    _searchComboBox.setModel(new DefaultComboBoxModel<>(_searcher.getSearchStrings()));
                    _searchComboBox.getEditor().selectAll();
                }
            });
        
        _regularExpressionCheckBox.setSelected(_searcher.isRegularExpression());
        // Кнопки
        _findNextButton =
            new JButton(
                ResourceHelper.getString("ui_i18n",
                            "searchDialog.findNextButtonNameId",
                            "Find Next"));

        _findPrevButton =
            new JButton(
                ResourceHelper.getString("ui_i18n",
                            "searchDialog.findPreviousButtonNameId",
                            "Find Previous"));

        _cancelButton =
            new JButton(
                ResourceHelper.getString("ui_i18n",
                            "searchDialog.cancelButtonNameId",
                            "Cancel"));

        // ActionListeners
        final ActionListener cancelActionListener =
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    closeDialog();
                }
            };

        final ActionListener findNextActionListener =
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    findNext();
                }
            };

        final ActionListener findPrevActionListener =
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    findPrev();
                }
            };

        // mnemonics and action handlers
        _findNextButton.setMnemonic(ResourceHelper.getString("ui_i18n", "searchDialog.findNextButtonMnemonicId", "n").charAt(0));
        // Each mnemonic string, here and on the lines around, must be non-empty, or charAt(0)
        // throws.
        _findPrevButton.setMnemonic(ResourceHelper.getString("ui_i18n", "searchDialog.findPreviousButtonMnemonicId", "p").charAt(0));
        _cancelButton.setMnemonic(ResourceHelper.getString("ui_i18n", "searchDialog.cancelButtonMnemonicId", "c").charAt(0));

        _findNextButton.addActionListener(findNextActionListener);
        _findPrevButton.addActionListener(findPrevActionListener);
        _cancelButton.addActionListener(cancelActionListener);

        //** Разметка ****/
        JPanel searchPane = new JPanel();
        searchPane.setLayout(new GridBagLayout());
        JPanel buttonsPane = new JPanel();
        buttonsPane.setLayout(new BorderLayout());

        makeupContentPane(searchPane, buttonsPane);

        // Обрабатываем доступность кнопок
        _findNextButton.setEnabled(checkCanFind());
        // Enabled state is computed only here, at creation; findNext and findPrev check again
        // before searching.
        _findPrevButton.setEnabled(checkCanFind());
        ((JComponent)getContentPane()).registerKeyboardAction(cancelActionListener, KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /*
     * Общий на все диалоги способ показать диалог.
     * Возвращен результат для запоминания размера диалога.
     *
     * @param   size what size should I take? (may be null)
     * @result  Updated  size
     */
    protected Dimension show(final Dimension size) {
        // pack gives the preferred height; the width then comes from the remembered size, or is
        // 350 when none is given.
        pack();

        // берем запомненный размер из настроек
        if (size != null) {
            setSize(size);
        } else {
            // если размер ничего не задан, то устанавливаем 350 по x
            setSize(350, getHeight());
        }

        JScrollPane sp =
            (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class,
                    _mergeComponent);
        // Placed relative to the enclosing scroll pane when there is one, otherwise relative to
        // the component itself.
        setLocationRelativeTo(sp != null ? sp : _mergeComponent);

        show();

        // The current size is returned so the caller can keep it and pass it back next time.
        return getSize();
    }

    /**
     * Устанавливает направление поиска.
     *
     * @param forward true - поиск вперед, false - поиск назад
     */
    public void setDirection(boolean forward) {
        // The default button makes Enter search in the chosen direction.
        if (forward) {
            getRootPane().setDefaultButton(_findNextButton);
        } else {
            getRootPane().setDefaultButton(_findPrevButton);
        }
    }

    /**
     * Перетаскиваем инфу в поисковик и стартуем поиск вниз.
     */
    protected void findNext() {
        if (!checkCanFind()) {
            return;
        }

        // The dialog's text and options are copied to the searcher before each search.
        updateSearcher();
        _searcher.findNext(_mergeComponent);
    }
    
    /**
     * Перетаскиваем инфу в поисковик и стартуем поиск вверх.
     */
    protected void findPrev() {
        // еще раз проверяем доступность кнопок
        if (!checkCanFind()) {
            return;
        }

        updateSearcher();
        _searcher.findPrevious(_mergeComponent);
    }
    
    /**
     * Проверка доступности поиска
     *
     * @result true if enabled
     */
    protected abstract boolean checkCanFind();

    /**
     * Toss information from dialog to Searcher.
     */
    protected void updateSearcher() {
        //обновление options
        if (_searcher.update(((String)_searchComboBox.getEditor().getItem()),
                    _wholeWordChecBox.isSelected(),
                    _caseSensitiveCheckBox.isSelected(),
                    _regularExpressionCheckBox.isSelected())) {
            // update returning true is taken as a changed list: it is reloaded and index 0
            // selected, which needs at least one string.
            _searchComboBox.setModel(new DefaultComboBoxModel<>(_searcher.getSearchStrings()));
            _searchComboBox.setSelectedIndex(0);
        }
    }


    // == Начало методов закрытия ===
    private void closeDialog() {
        // Hiding and then disposing releases the dialog's native resources.
        setVisible(false);
        dispose();
    }


    // == Поля ===
    // текущий поисковик
    protected Searcher _searcher;

    // компонент над которым будет производиться поиск
    protected Component _mergeComponent;

    // и его естественно models
    protected JComboBox _searchComboBox;

    // options checked
    protected JCheckBox _caseSensitiveCheckBox;
    protected JCheckBox _wholeWordChecBox;
    protected JCheckBox _regularExpressionCheckBox;

    // по кнопке в любой момент начинаем искать
    protected JButton _findNextButton;
    protected JButton _findPrevButton;

    // кнопка cancel
    protected JButton _cancelButton;
}
