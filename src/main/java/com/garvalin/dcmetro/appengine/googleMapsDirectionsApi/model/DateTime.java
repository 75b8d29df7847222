package com.garvalin.dcmetro.appengine.googleMapsDirectionsApi.model;

import com.google.api.client.json.JsonString;
import com.google.api.client.util.Key;

/**
 * Model definition for DateTime.
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into the JSON that is
 * transmitted over HTTP when working with the Google Maps Directions API.
 * </p>
 *
 */
@SuppressWarnings("javadoc")
public final class DateTime extends com.google.api.client.json.GenericJson {

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean afterNow;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean beforeNow;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer centuryOfEra;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Chronology chronology;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer dayOfMonth;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer dayOfWeek;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer dayOfYear;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Boolean equalNow;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer era;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer hourOfDay;

  /**
   * The value may be {@code null}.
   */
  @JsonString
  @Key
  private Long millis;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer millisOfDay;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer millisOfSecond;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer minuteOfDay;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer minuteOfHour;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer monthOfYear;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer secondOfDay;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer secondOfMinute;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer weekOfWeekyear;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer weekyear;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer year;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer yearOfCentury;

  /**
   * The value may be {@code null}.
   */
  @Key
  private Integer yearOfEra;

  /**
   * The value may be {@code null}.
   */
  @Key
  private DateTimeZone zone;

  /**
   * Narrows the inherited clone to DateTime; nested Chronology and DateTimeZone objects depend on
   * how the base class copies.
   */
  @Override
  public DateTime clone() {
    return (DateTime) super.clone();
  }

  /**
   * The value may be {@code null}.
   */
  public Boolean getAfterNow() {
    return afterNow;
  }

  /**
   * The value may be {@code null}.
   */
  public Boolean getBeforeNow() {
    return beforeNow;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getCenturyOfEra() {
    return centuryOfEra;
  }

  /**
   * The value may be {@code null}.
   */
  public Chronology getChronology() {
    return chronology;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getDayOfMonth() {
    return dayOfMonth;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getDayOfWeek() {
    return dayOfWeek;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getDayOfYear() {
    return dayOfYear;
  }

  /**
   * The value may be {@code null}.
   */
  public Boolean getEqualNow() {
    return equalNow;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getEra() {
    return era;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getHourOfDay() {
    return hourOfDay;
  }

  /**
   * The value may be {@code null}.
   */
  public Long getMillis() {
    return millis;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getMillisOfDay() {
    return millisOfDay;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getMillisOfSecond() {
    return millisOfSecond;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getMinuteOfDay() {
    return minuteOfDay;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getMinuteOfHour() {
    return minuteOfHour;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getMonthOfYear() {
    return monthOfYear;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getSecondOfDay() {
    return secondOfDay;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getSecondOfMinute() {
    return secondOfMinute;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getWeekOfWeekyear() {
    return weekOfWeekyear;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getWeekyear() {
    return weekyear;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getYear() {
    return year;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getYearOfCentury() {
    return yearOfCentury;
  }

  /**
   * The value may be {@code null}.
   */
  public Integer getYearOfEra() {
    return yearOfEra;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTimeZone getZone() {
    return zone;
  }

  /**
   * Generic setter by JSON field name; the override only narrows the return type for chaining.
   */
  @Override
  public DateTime set(String fieldName, Object value) {
    return (DateTime) super.set(fieldName, value);
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setAfterNow(Boolean afterNow) {
    this.afterNow = afterNow;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setBeforeNow(Boolean beforeNow) {
    this.beforeNow = beforeNow;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setCenturyOfEra(Integer centuryOfEra) {
    this.centuryOfEra = centuryOfEra;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setChronology(Chronology chronology) {
    this.chronology = chronology;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setDayOfMonth(Integer dayOfMonth) {
    this.dayOfMonth = dayOfMonth;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setDayOfWeek(Integer dayOfWeek) {
    this.dayOfWeek = dayOfWeek;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setDayOfYear(Integer dayOfYear) {
    this.dayOfYear = dayOfYear;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setEqualNow(Boolean equalNow) {
    this.equalNow = equalNow;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setEra(Integer era) {
    this.era = era;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setHourOfDay(Integer hourOfDay) {
    this.hourOfDay = hourOfDay;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setMillis(Long millis) {
    this.millis = millis;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setMillisOfDay(Integer millisOfDay) {
    this.millisOfDay = millisOfDay;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setMillisOfSecond(Integer millisOfSecond) {
    this.millisOfSecond = millisOfSecond;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setMinuteOfDay(Integer minuteOfDay) {
    this.minuteOfDay = minuteOfDay;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setMinuteOfHour(Integer minuteOfHour) {
    this.minuteOfHour = minuteOfHour;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setMonthOfYear(Integer monthOfYear) {
    this.monthOfYear = monthOfYear;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setSecondOfDay(Integer secondOfDay) {
    this.secondOfDay = secondOfDay;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setSecondOfMinute(Integer secondOfMinute) {
    this.secondOfMinute = secondOfMinute;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setWeekOfWeekyear(Integer weekOfWeekyear) {
    this.weekOfWeekyear = weekOfWeekyear;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setWeekyear(Integer weekyear) {
    this.weekyear = weekyear;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setYear(Integer year) {
    this.year = year;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setYearOfCentury(Integer yearOfCentury) {
    this.yearOfCentury = yearOfCentury;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setYearOfEra(Integer yearOfEra) {
    this.yearOfEra = yearOfEra;
    return this;
  }

  /**
   * The value may be {@code null}.
   */
  public DateTime setZone(DateTimeZone zone) {
    this.zone = zone;
    return this;
  }

}
